/*
 * Saves a small bar chart through ChartCompositeWithContextMenu and reads the files back to check
 * format and size. The composite is an anonymous subclass sized 400 by 300 that fixes the maximum
 * save width and refuses SVG. PNG comes out at the shown size, and JPEG is scaled down to the
 * maximum width with its height following the aspect ratio. PDF is written with a 400 by 300 page,
 * and a refused type or a null chart makes saveChart return false.
 */
package be.altara.eclipse.jfreechart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving a chart shown in SWT (run under Xvfb).
 */
class ChartCompositeWithContextMenuTest {

	private static Display display;

	private Shell shell;

	/**
	 * JUnit creates a temporary folder for the test and deletes it afterwards.
	 */
	@TempDir
	File folder;

	@BeforeAll
	static void createDisplay() {
		display = new Display();
	}

	@AfterAll
	static void disposeDisplay() {
		display.dispose();
	}

	@BeforeEach
	void createShell() {
		shell = new Shell(display);
	}

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	private static JFreeChart barChart() {
		BoundsFixedDefaultStatisticalCategoryDualDataset dataset = new BoundsFixedDefaultStatisticalCategoryDualDataset();
		dataset.add(4.0, 1.0, 2.0, "foo", "treated");
		// The second bar has mean 2.0 with both errors undefined, so the saved chart mixes a bar
		// with errors and one without.
		dataset.add(2.0, Double.NaN, Double.NaN, "foo", "control");
		CategoryPlot plot = new CategoryPlot(dataset, new CategoryAxis("group"), new NumberAxis("quantity"),
				new StatisticalBarDualRenderer());
		return new JFreeChart(plot);
	}

	/**
	 * The overrides replace the composite's maximum save width and its SVG permission, which
	 * saveChart consults.
	 */
	private ChartCompositeWithContextMenu composite(JFreeChart chart, final int maximumWidth) {
		ChartCompositeWithContextMenu composite = new ChartCompositeWithContextMenu(shell, chart) {
			@Override
			public int getMaximumSaveWidth() {
				return maximumWidth;
			}

			@Override
			public boolean allowSave(ChartFileType type) {
				return type != ChartFileType.SVG;
			}
		};
		// A PNG is saved at this size as long as it stays under the maximum width.
		composite.setSize(400, 300);
		return composite;
	}

	@Test
	void savesThePngAtTheSizeShown() throws Exception {
		File file = new File(folder, "chart.png");
		assertTrue(composite(barChart(), 4000).saveChart(file, ChartFileType.PNG));
		BufferedImage image = ImageIO.read(file);
		assertEquals(400, image.getWidth());
		assertEquals(300, image.getHeight());
	}

	@Test
	void scalesABitmapDownToTheMaximumSaveSize() throws Exception {
		File file = new File(folder, "chart.jpg");
		assertTrue(composite(barChart(), 200).saveChart(file, ChartFileType.JPEG));
		BufferedImage image = ImageIO.read(file);
		assertEquals(200, image.getWidth());
		// 400 by 300 scaled to width 200 keeps the ratio: 300 * 200 / 400 = 150.
		assertEquals(150, image.getHeight());
	}

	@Test
	void writesAPdfButNoRefusedTypeNorAMissingChart() throws Exception {
		File pdf = new File(folder, "chart.pdf");
		assertTrue(composite(barChart(), 4000).saveChart(pdf, ChartFileType.PDF));
		String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		// ISO-8859-1 maps every byte to one char, so binary streams cannot break decoding. The
		// file must start with the PDF header, declare a 400 by 300 page and end with the
		// end-of-file marker and a newline.
		assertTrue(text.startsWith("%PDF-1.4") && text.contains("/MediaBox [0 0 400 300]") && text.endsWith("%%EOF\n"));

		File svg = new File(folder, "chart.svg");
		assertFalse(composite(barChart(), 4000).saveChart(svg, ChartFileType.SVG));
		assertFalse(composite(null, 4000).saveChart(new File(folder, "none.png"), ChartFileType.PNG));
		// The refused SVG must not leave even an empty file behind.
		assertFalse(svg.exists());
	}
}
