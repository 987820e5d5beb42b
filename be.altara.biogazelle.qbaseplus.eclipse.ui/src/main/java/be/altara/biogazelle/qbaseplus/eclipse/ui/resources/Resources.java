/*
 * Serves the checkbox images. A static initializer registers two image descriptors from the
 * plugin's icons folder in one shared JFace ImageRegistry under CHECKED_IMAGE and UNCHECKED_IMAGE,
 * and getCheckboxImage picks the key from a boolean and returns that registry image.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.resources;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public final class Resources
{

    @SuppressWarnings("unused")
    private static final String ICON_PATH = "icons/"; //$NON-NLS-1$

    // import image keys here!
    public static final String CHECKED_IMAGE = "checked";
    public static final String UNCHECKED_IMAGE = "unchecked";

    /**
     * The registry creates each image on first lookup and keeps it, so every caller gets the same
     * instance and must not dispose it.
     */
    private static ImageRegistry imageRegistry = new ImageRegistry();

    static
    {
        // put interesting resources here
        imageRegistry.put(CHECKED_IMAGE, UIPlugin
            .getImageDescriptor("icons/checked.gif")); //$NON-NLS-1$
        imageRegistry.put(UNCHECKED_IMAGE, UIPlugin
            .getImageDescriptor("icons/unchecked.gif")); //$NON-NLS-1$
    }

    public static final Image getCheckboxImage(boolean checked)
    {
        String newkey = checked ? CHECKED_IMAGE : UNCHECKED_IMAGE;
        return imageRegistry.get(newkey);
    }
}
