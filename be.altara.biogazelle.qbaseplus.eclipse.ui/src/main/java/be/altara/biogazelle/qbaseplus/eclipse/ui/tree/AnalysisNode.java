package be.altara.biogazelle.qbaseplus.eclipse.ui.tree;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * AnalysisNode.
 *
 * @see AbstractParentNode
 * @see ExperimentProviderParentNode
 */
public class AnalysisNode extends AbstractParentNode<Node> implements ExperimentProviderParentNode {
	/**
	 * Extension point id from which extra analysis children are read.
	 */
	private static final String ANALYSIS_NODE_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.tree.analysis";

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent node.
	 */
	public AnalysisNode(ExperimentNode parent) {
		super(parent);
	}

	/**************************************************************************
	 * AbstractParentNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initialize() {
		// Built-in children are created first and extension nodes after them; that is the child
		// order until sort runs.
		new CnrqMatrixNode(this);
		new TargetBarChartNode(this);
		loadExtensions();
	}

	/**
	 * Load additional analysis nodes from plugin extensions.
	 */
	private final void loadExtensions(){
		try{
			IConfigurationElement[] configs = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(ANALYSIS_NODE_ID);
			for (IConfigurationElement config : configs) {
				try{
				// Instantiates the class named by the extension's class attribute.
				Object handler = config.createExecutableExtension("class");
				// Handlers of other types are skipped silently. The node the factory returns is
				// ignored, so it must link itself to this parent.
				if(handler instanceof AnalysisNodeFactory){
					((AnalysisNodeFactory)handler).createNode(this);
				}
				}
				catch (Exception e) {
					// A failing extension is skipped and the rest still load; the error is only
					// printed.
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			// A failure reading the registry loads no extensions; the error is only
			// printed.
			e.printStackTrace();
		}
	}

	/**************************************************************************
	 * @see java.lang.Object
	 *************************************************************************/

	/**
	 * @param obj
	 *            Object to compare
	 *
	 * @return True if this type of node on the same Experiment entity
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AnalysisNode) {
			// Compares the Experiment instance by identity; two detached nodes compare equal.
			if(((AnalysisNode)obj).getExperiment()==this.getExperiment()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 *
	 * @return 'Hashcode' that will be the same for this type of node on the same Experiment
	 */
	@Override
	public int hashCode() {
		// Throws NullPointerException when detached, since getExperiment is then null.
		return getExperiment().hashCode() + this.getClass().getName().hashCode();
	}

	/**************************************************************************
	 * ParentNode implementation
	 *************************************************************************/

	@Override
	public final ExperimentNode getParent() {
		return (ExperimentNode) super.getParent();
	}

	/**************************************************************************
	 * ExperimentProviderParentNode implementation
	 *************************************************************************/

	@Override
	public final Experiment getExperiment() {
		return (getParent() != null) ? getParent().getExperiment() : null;
	}

	/**************************************************************************
	 * AbstractParentNode implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getIconUrl() {
		return TreeImageKeys.ANALYSIS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getText() {
		return "Analysis";
	}

	/**************************************************************************
	 * Node implementation
	 *************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isEmpty() {
		// Always reported non-empty, whatever its children.
		return false;
	}
}
