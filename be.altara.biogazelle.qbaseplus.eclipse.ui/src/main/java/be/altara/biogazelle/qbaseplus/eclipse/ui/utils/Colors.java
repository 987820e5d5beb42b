package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import java.awt.Color;

/**
 * Colors used in the application.
 */
public class Colors {

    public static final Color GREEN_COLOR = new Color(128, 255, 0);

    /**
     * The color black.
     */
    public static final Color BLACK = new Color(0, 0, 0);

    /**
     * Color red.
     */
    public static final Color RED = new Color(255, 0, 0);

    /**
     * Color series.
     */
    public static final Color[] COLOR_SERIES = new Color[] {new Color(57, 73, 91),
        new Color(82, 104, 130), new Color(106, 135, 168), new Color(92, 87, 58), new Color(130, 116, 82),
        new Color(168, 150, 106), new Color(163, 163, 163), new Color(92, 92, 92),};

    /**
     * Must stay below COLOR_SERIES, because a static field cannot be read by simple name before
     * its declaration. GREY_COLOR likewise needs the series to keep at least seven entries.
     */
    public static final Color FIRST_COLOR = COLOR_SERIES[0];

    /**
     * The grey color.
     */
    public static final Color GREY_COLOR = COLOR_SERIES[6];

    public static final Color ERROR_COLOR = new Color(128, 128, 128);

    /**
     * Create a new color utils object.
     */
    private Colors() {
        super();
    }
}
