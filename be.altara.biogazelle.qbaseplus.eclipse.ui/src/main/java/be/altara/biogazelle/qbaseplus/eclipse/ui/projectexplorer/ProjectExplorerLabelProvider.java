/*
 * Label and color provider for the project explorer's tree columns, reading everything from the
 * Node elements. Text, icon, foreground and background all come straight from the Node, and the
 * column index is never used, so every column shows the same values. labelChanged fires a
 * LabelProviderChangedEvent for one node so listening viewers relabel it. isLabelProperty marks
 * "LabelIcon" and "LabelName" as properties whose change needs a relabel.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer;

import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.treeviewer.model.Node;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class ProjectExplorerLabelProvider extends BaseLabelProvider implements ITableLabelProvider, ITableColorProvider {
    
    /**
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object aElement, int aColumnIndex) {
        ConsoleLogger.logStart(LogLevel.LOOPS, "ProjectExplorerLabelProvider.getText()");
        ConsoleLogger.log(LogLevel.LOOPS, "element: " + ((aElement == null) ? "NULL" : aElement.toString()));
        String _text = ((Node)aElement).getText();
        ConsoleLogger.log(LogLevel.LOOPS, "text: " + ((_text == null) ? "NULL" : _text.toString()));
        ConsoleLogger.logEnd(LogLevel.LOOPS, "ProjectExplorerLabelProvider.getText()");
        // A null Node text is shown as an empty string, so the viewer never receives null.
        return (_text == null) ? "" : _text;
    }
    
    /**
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object aElement, int aColumnIndex) {
        // The icon comes from the node. Whether it may be null depends on Node.getIcon.
        return ((Node)aElement).getIcon();
    }

    /**
     * Notifies any label listeners that a label provider
     * has changed.  
     */
    public void labelChanged(Node element) {
        // Fire label Changed !!!
        fireLabelProviderChanged(new LabelProviderChangedEvent(
                this,
                new Object[] {
                    element
                }
        ));
    }

    /**
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
     */
    public Color getForeground(Object element, int columnIndex) {
        // Colors come from the node, and they are the same for every column.
        return ((Node)element).getForeground();
    }

    /**
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object, int)
     */
    public Color getBackground(Object element, int columnIndex) {
        return ((Node)element).getBackground();
    }
    
    /**
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property) {
        // A viewer update naming either of these property strings, such as a call through
        // ProjectExplorerTreeViewer.updateTreeViewer, causes the element's label to be refreshed.
        // Any other property name is decided by BaseLabelProvider.
        boolean flag = property.equals("LabelIcon") || property.equals("LabelName");
        if (flag)
            return flag;
        return super.isLabelProperty(element, property);
    }
}
