package be.altara.eclipse.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * A {@link FormText} that shows form markup (&lt;form&gt;&lt;p&gt;...&lt;/p&gt;&lt;/form&gt;, with
 * &lt;b&gt; and &lt;a href="..."&gt;) and hands activated links to a {@link LinkHandler}.
 */
public class FormTextComposite extends FormText {

	/**
	 * Handles a link the user activated.
	 */
	public interface LinkHandler {

		/**
		 * @param href the href of the link
		 */
		void handleLink(Object href);
	}

	/**
	 * @param parent the parent
	 * @param style the SWT style
	 * @param text form markup, parsed as tags
	 * @param linkHandler handles the activated links; null to leave links without action
	 */
	public FormTextComposite(Composite parent, int style, String text, final LinkHandler linkHandler) {
		super(parent, style);
		setText(text, true, false);
		if (linkHandler != null) {
			addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					linkHandler.handleLink(e.getHref());
				}
			});
		}
	}
}
