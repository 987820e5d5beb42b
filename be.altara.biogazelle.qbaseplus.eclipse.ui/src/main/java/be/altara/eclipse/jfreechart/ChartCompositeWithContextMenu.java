package be.altara.eclipse.jfreechart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.swt.ChartComposite;

/**
 * Shows a JFreeChart (or nothing, for a null chart) in SWT, with a context menu to copy the chart
 * to the clipboard, save it as a bitmap, PDF or SVG file ({@link ChartFileType}) and print it.
 * Subclasses limit these through {@link #allowSave(ChartFileType)}, {@link #getMaximumSaveWidth()}
 * and {@link #getMaximumSaveHeight()}, and by overriding {@link #handleCopyToClipboard()} and
 * {@link #handlePrint()}. A print carries the header above the chart when the print header is on.
 */
public class ChartCompositeWithContextMenu extends ChartComposite {

	/** Largest width of a saved bitmap, in pixels. */
	public static final int DEFAULT_MAXIMUM_SAVE_WIDTH = 4096;

	/** Largest height of a saved bitmap, in pixels. */
	public static final int DEFAULT_MAXIMUM_SAVE_HEIGHT = 4096;

	/** Up to this size the chart is laid out at its real size on screen, beyond it it is stretched. */
	private static final int MAXIMUM_DRAW_SIZE = 4096;

	/** Charts are printed at no more than this many dots per inch. */
	private static final int MAXIMUM_PRINT_DPI = 150;

	/** Set by createPopupMenu while the super constructor runs, hence no initializer. */
	private Menu contextMenu;

	private String header = "";

	private boolean printHeader = true;

	/**
	 * @param parent the parent composite
	 * @param chart the chart to show, or null for none
	 */
	public ChartCompositeWithContextMenu(Composite parent, JFreeChart chart) {
		super(parent, SWT.NONE, chart, DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_MINIMUM_DRAW_WIDTH,
				DEFAULT_MINIMUM_DRAW_HEIGHT, MAXIMUM_DRAW_SIZE, MAXIMUM_DRAW_SIZE, true, false, true, true, false,
				true);
	}

	// --- chart and header ----------------------------------------------------------------------

	@Override
	public void setChart(JFreeChart chart) {
		super.setChart(chart);
		Rectangle area = getClientArea();
		redraw(area.x, area.y, area.width, area.height, true);
	}

	/** @return the text printed above the chart */
	public String getHeader() {
		return header;
	}

	/** @param header the text printed above the chart; null for none */
	public void setHeader(String header) {
		this.header = header == null ? "" : header;
	}

	/** @return whether prints carry the header */
	public boolean isPrintHeader() {
		return printHeader;
	}

	/** @param printHeader whether prints carry the header */
	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	// --- limits (hooks for subclasses) ----------------------------------------------------------

	/** @return the largest width of a saved bitmap; a larger chart is scaled down */
	public int getMaximumSaveWidth() {
		return DEFAULT_MAXIMUM_SAVE_WIDTH;
	}

	/** @return the largest height of a saved bitmap; a larger chart is scaled down */
	public int getMaximumSaveHeight() {
		return DEFAULT_MAXIMUM_SAVE_HEIGHT;
	}

	/** @return whether the chart may be saved as this type; here every type */
	public boolean allowSave(ChartFileType type) {
		return true;
	}

	// --- actions --------------------------------------------------------------------------------

	/**
	 * Puts the chart, as shown, on the clipboard as an image.
	 */
	public void handleCopyToClipboard() {
		if (getChart() == null) {
			return;
		}
		Point size = getChartSize();
		ImageData image = toImageData(renderChart(size.x, size.y, 1.0));
		Clipboard clipboard = new Clipboard(getDisplay());
		try {
			clipboard.setContents(new Object[] { image }, new Transfer[] { ImageTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	/**
	 * Asks for a printer and prints the chart on one page, under the header when the print header
	 * is on.
	 */
	public void handlePrint() {
		if (getChart() == null) {
			return;
		}
		PrinterData printerData = new PrintDialog(getShell(), SWT.NONE).open();
		if (printerData == null) {
			return;
		}
		Printer printer = new Printer(printerData);
		try {
			print(printer);
		} finally {
			printer.dispose();
		}
	}

	/**
	 * Asks for a file and a type among the allowed ones, and saves the chart there.
	 */
	protected void handleSave() {
		if (getChart() == null) {
			return;
		}
		List<ChartFileType> types = new ArrayList<ChartFileType>();
		for (ChartFileType type : ChartFileType.values()) {
			if (allowSave(type)) {
				types.add(type);
			}
		}
		if (types.isEmpty()) {
			return;
		}
		String[] extensions = new String[types.size()];
		String[] names = new String[types.size()];
		for (int i = 0; i < types.size(); i++) {
			extensions[i] = "*." + types.get(i).getExtension();
			names[i] = types.get(i).getDescription() + " (" + extensions[i] + ")";
		}
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setText("Save Chart");
		dialog.setFilterExtensions(extensions);
		dialog.setFilterNames(names);
		dialog.setOverwrite(true);
		String path = dialog.open();
		if (path == null) {
			return;
		}
		ChartFileType type = ChartFileType.fromFileName(path);
		if (type == null || !types.contains(type)) {
			type = types.get(Math.max(0, dialog.getFilterIndex()));
			path = path + "." + type.getExtension();
		}
		try {
			saveChart(new File(path), type);
		} catch (IOException e) {
			MessageDialog.openError(getShell(), "Save Chart", "The chart could not be saved: " + e.getMessage());
		}
	}

	/**
	 * Writes the chart, laid out at its size on screen, to the file. A bitmap is scaled down to fit
	 * {@link #getMaximumSaveWidth()} by {@link #getMaximumSaveHeight()}; PDF and SVG hold the chart
	 * as shapes.
	 *
	 * @return false, writing nothing, when there is no chart or the type is not allowed
	 */
	protected boolean saveChart(File file, ChartFileType type) throws IOException {
		JFreeChart chart = getChart();
		if (chart == null || !allowSave(type)) {
			return false;
		}
		Point size = getChartSize();
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			if (type == ChartFileType.PDF) {
				ChartVectorWriter.writePdf(chart, size.x, size.y, out);
			} else if (type == ChartFileType.SVG) {
				ChartVectorWriter.writeSvg(chart, size.x, size.y, out);
			} else {
				double scale = Math.min(1.0, Math.min(getMaximumSaveWidth() / (double) size.x,
						getMaximumSaveHeight() / (double) size.y));
				if (!ImageIO.write(renderChart(size.x, size.y, scale), type.getExtension(), out)) {
					throw new IOException("No writer for " + type.getDescription());
				}
			}
		} finally {
			out.close();
		}
		return true;
	}

	// --- rendering ------------------------------------------------------------------------------

	/**
	 * @return the size the chart is laid out at: its size on screen, or the default size while it
	 *         has none
	 */
	protected Point getChartSize() {
		Point size = getSize();
		return size.x > 0 && size.y > 0 ? size : new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * @return the chart laid out at width by height and drawn at the scale, on white
	 */
	protected BufferedImage renderChart(int width, int height, double scale) {
		int imageWidth = Math.max(1, (int) Math.round(width * scale));
		int imageHeight = Math.max(1, (int) Math.round(height * scale));
		BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		try {
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, imageWidth, imageHeight);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.scale(imageWidth / (double) width, imageHeight / (double) height);
			getChart().draw(g2, new Rectangle2D.Double(0, 0, width, height));
		} finally {
			g2.dispose();
		}
		return image;
	}

	private static ImageData toImageData(BufferedImage image) {
		int width = image.getWidth();
		ImageData data = new ImageData(width, image.getHeight(), 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		int[] row = new int[width];
		for (int y = 0; y < image.getHeight(); y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			for (int x = 0; x < width; x++) {
				row[x] &= 0xFFFFFF;
			}
			data.setPixels(0, y, width, row, 0);
		}
		return data;
	}

	private void print(Printer printer) {
		if (!printer.startJob("Chart")) {
			return;
		}
		if (printer.startPage()) {
			GC gc = new GC(printer);
			try {
				Rectangle area = printer.getClientArea();
				Point dpi = printer.getDPI();
				int margin = dpi.x / 2;
				int left = area.x + margin;
				int top = area.y + margin;
				int width = area.width - 2 * margin;
				int height = area.height - 2 * margin;
				if (printHeader && !header.isEmpty()) {
					int lineHeight = gc.textExtent(header).y;
					gc.drawText(header, left, top, true);
					top += lineHeight * 3 / 2;
					height -= lineHeight * 3 / 2;
				}
				Point size = getChartSize();
				double scale = Math.min(width / (double) size.x, height / (double) size.y);
				double resolution = scale * Math.min(1.0, MAXIMUM_PRINT_DPI / (double) dpi.x);
				BufferedImage chart = renderChart(size.x, size.y, resolution);
				Image image = new Image(printer, toImageData(chart));
				try {
					gc.drawImage(image, 0, 0, chart.getWidth(), chart.getHeight(), left, top,
							(int) Math.round(size.x * scale), (int) Math.round(size.y * scale));
				} finally {
					image.dispose();
				}
			} finally {
				gc.dispose();
			}
			printer.endPage();
		}
		printer.endJob();
	}

	// --- context menu and mouse -----------------------------------------------------------------

	@Override
	protected Menu createPopupMenu(boolean properties, boolean save, boolean print, boolean zoom) {
		final Menu menu = new Menu(this);
		final MenuItem copy = new MenuItem(menu, SWT.PUSH);
		copy.setText("&Copy");
		copy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleCopyToClipboard();
			}
		});
		final MenuItem saveAs = new MenuItem(menu, SWT.PUSH);
		saveAs.setText("&Save As...");
		saveAs.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleSave();
			}
		});
		final MenuItem printItem = new MenuItem(menu, SWT.PUSH);
		printItem.setText("&Print...");
		printItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handlePrint();
			}
		});
		menu.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				boolean hasChart = getChart() != null;
				copy.setEnabled(hasChart);
				saveAs.setEnabled(hasChart);
				printItem.setEnabled(hasChart);
			}
		});
		contextMenu = menu;
		return menu;
	}

	@Override
	protected void displayPopupMenu(int x, int y) {
		if (contextMenu != null && !contextMenu.isDisposed()) {
			contextMenu.setLocation(x, y);
			contextMenu.setVisible(true);
		}
	}

	@Override
	public void mouseDown(MouseEvent event) {
		// the chart composite handles the mouse only while it shows a chart
		if (getChart() != null) {
			super.mouseDown(event);
		}
	}

	@Override
	public void mouseMove(MouseEvent event) {
		if (getChart() != null) {
			super.mouseMove(event);
		}
	}

	@Override
	public void mouseUp(MouseEvent event) {
		if (getChart() != null) {
			super.mouseUp(event);
		}
	}
}
