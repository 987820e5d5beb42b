/*
 * Turns a JFreeChart into SVG text or a one-page PDF. Both writers call draw, which renders the
 * chart onto a VectorGraphics2D whose Sink gets each filled shape with its colour and each image
 * with its transform. writeSvg appends path and image elements to a string. writePdf appends
 * content-stream operators and collects alpha states and images, which become page resources.
 * PdfDocument numbers objects in the order they are written, so the fixed references (catalog 1,
 * pages 2, page 3, content 4, images from 5) depend on that order.
 */
package be.altara.eclipse.jfreechart;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;

/**
 * Writes a chart as SVG or PDF. The chart is drawn on a {@link VectorGraphics2D}, so the output
 * holds only filled outlines (text included) and embedded images.
 */
final class ChartVectorWriter {

	private ChartVectorWriter() {
	}

	/**
	 * Writes the chart, drawn at width by height, as an SVG document.
	 */
	static void writeSvg(JFreeChart chart, int width, int height, OutputStream out) throws IOException {
		final StringBuilder svg = new StringBuilder();
		svg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"")
				.append(" width=\"").append(width).append("\" height=\"").append(height)
				.append("\" viewBox=\"0 0 ").append(width).append(' ').append(height).append("\">\n");
		// An IOException from encoding an image is kept here and rethrown once drawing has
		// finished; the image that failed is not appended.
		final IOException[] failure = new IOException[1];
		draw(chart, width, height, new VectorGraphics2D.Sink() {
			@Override
			public void fill(Shape shape, Color color) {
				svg.append("<path d=\"");
				PathIterator it = shape.getPathIterator(null);
				double[] c = new double[6];
				while (!it.isDone()) {
					switch (it.currentSegment(c)) {
					case PathIterator.SEG_MOVETO:
						svg.append('M').append(num(c[0])).append(' ').append(num(c[1]));
						break;
					case PathIterator.SEG_LINETO:
						svg.append('L').append(num(c[0])).append(' ').append(num(c[1]));
						break;
					case PathIterator.SEG_QUADTO:
						svg.append('Q').append(nums(c, 4));
						break;
					case PathIterator.SEG_CUBICTO:
						svg.append('C').append(nums(c, 6));
						break;
					// The only segment type left after the four cases is SEG_CLOSE.
					default:
						svg.append('Z');
					}
					it.next();
				}
				svg.append("\" fill=\"rgb(").append(color.getRed()).append(',').append(color.getGreen())
						.append(',').append(color.getBlue()).append(")\"");
				// Only translucent colours get an opacity; alpha 128 gives 128/255, written as
				// 0.502.
				if (color.getAlpha() < 255) {
					svg.append(" fill-opacity=\"").append(num(color.getAlpha() / 255.0)).append('"');
				}
				// A fresh iterator is asked, since the first one has been consumed by the loop.
				if (shape.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD) {
					svg.append(" fill-rule=\"evenodd\"");
				}
				svg.append("/>\n");
			}

			@Override
			public void image(BufferedImage image, AffineTransform t) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				try {
					ImageIO.write(image, "png", png);
				} catch (IOException e) {
					failure[0] = e;
					return;
				}
				// The image keeps its pixel size, and its transform places those pixels in chart
				// coordinates.
				svg.append("<image width=\"").append(image.getWidth()).append("\" height=\"")
						.append(image.getHeight()).append("\" transform=\"matrix(").append(matrix(t))
						.append(")\" xlink:href=\"data:image/png;base64,")
						.append(Base64.getEncoder().encodeToString(png.toByteArray())).append("\"/>\n");
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		svg.append("</svg>\n");
		out.write(svg.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes the chart, drawn at width by height, as a one-page PDF document of that many points.
	 */
	static void writePdf(JFreeChart chart, int width, int height, OutputStream out) throws IOException {
		final StringBuilder content = new StringBuilder();
		// PDF's y axis points up: flip it so the chart's coordinates can be used as they are
		content.append("1 0 0 -1 0 ").append(height).append(" cm\n");
		// Each distinct alpha gets one graphics state, named GS0, GS1 and so on in order of first
		// use; insertion order also fixes their order in the resource dictionary.
		final Map<Integer, String> alphaStates = new LinkedHashMap<Integer, String>();
		// The image at index i is drawn as /Im i and later written as object 5 + i, so list order
		// must match object order.
		final List<BufferedImage> images = new ArrayList<BufferedImage>();
		draw(chart, width, height, new VectorGraphics2D.Sink() {
			@Override
			public void fill(Shape shape, Color color) {
				// q and Q save and restore the graphics state, so one shape's alpha state and fill
				// colour do not carry over to the next.
				content.append("q ");
				if (color.getAlpha() < 255) {
					String state = alphaStates.get(color.getAlpha());
					if (state == null) {
						state = "GS" + alphaStates.size();
						alphaStates.put(color.getAlpha(), state);
					}
					content.append('/').append(state).append(" gs ");
				}
				content.append(num(color.getRed() / 255.0)).append(' ').append(num(color.getGreen() / 255.0))
						.append(' ').append(num(color.getBlue() / 255.0)).append(" rg\n");
				PathIterator it = shape.getPathIterator(null);
				double[] c = new double[6];
				// The current point is tracked because converting a quadratic segment needs its
				// start point.
				double lastX = 0;
				double lastY = 0;
				while (!it.isDone()) {
					switch (it.currentSegment(c)) {
					case PathIterator.SEG_MOVETO:
						content.append(num(c[0])).append(' ').append(num(c[1])).append(" m\n");
						lastX = c[0];
						lastY = c[1];
						break;
					case PathIterator.SEG_LINETO:
						content.append(num(c[0])).append(' ').append(num(c[1])).append(" l\n");
						lastX = c[0];
						lastY = c[1];
						break;
					case PathIterator.SEG_QUADTO:
						// a quadratic segment as the equal cubic one
						double[] cubic = { lastX + 2 * (c[0] - lastX) / 3, lastY + 2 * (c[1] - lastY) / 3,
								c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3, c[2], c[3] };
						// Each cubic control point lies two thirds of the way from an end point to
						// the quadratic control point; from (0,0) with control (3,3) to (6,0) this
						// gives (2,2) and (4,2).
						content.append(nums(cubic, 6)).append(" c\n");
						lastX = c[2];
						lastY = c[3];
						break;
					case PathIterator.SEG_CUBICTO:
						content.append(nums(c, 6)).append(" c\n");
						lastX = c[4];
						lastY = c[5];
						break;
					default:
						content.append("h\n");
					}
					it.next();
				}
				// f* fills by the even-odd rule and f by the nonzero rule.
				content.append(it.getWindingRule() == PathIterator.WIND_EVEN_ODD ? "f*" : "f").append(" Q\n");
			}

			@Override
			public void image(BufferedImage image, AffineTransform t) {
				// the image space unit square, y up, onto the image's pixels
				AffineTransform m = new AffineTransform(t);
				// A 100 by 50 image maps (0,0) to (0,50) and (1,1) to (100,0). Combined with the
				// page's y flip, the first pixel row then lands at the top.
				m.concatenate(new AffineTransform(image.getWidth(), 0, 0, -image.getHeight(), 0, image.getHeight()));
				content.append("q ").append(matrix(m)).append(" cm /Im").append(images.size()).append(" Do Q\n");
				images.add(image);
			}
		});

		// Catalog, pages, page and content stream must be written in this order to become objects
		// 1 to 4.
		PdfDocument pdf = new PdfDocument();
		pdf.object("<< /Type /Catalog /Pages 2 0 R >>");
		pdf.object("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		StringBuilder resources = new StringBuilder("<< /ExtGState <<");
		for (Map.Entry<Integer, String> state : alphaStates.entrySet()) {
			resources.append(" /").append(state.getValue()).append(" << /ca ")
					.append(num(state.getKey() / 255.0)).append(" >>");
		}
		resources.append(" >> /XObject <<");
		for (int i = 0; i < images.size(); i++) {
			resources.append(" /Im").append(i).append(' ').append(5 + i).append(" 0 R");
		}
		resources.append(" >> >>");
		// The media box equals the drawing size, so one chart unit is one point.
		pdf.object("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents 4 0 R /Resources "
				+ resources + " >>");
		pdf.stream("", content.toString().getBytes(StandardCharsets.US_ASCII));
		for (BufferedImage image : images) {
			// Three bytes per pixel, rows from top to bottom, with alpha dropped, to match
			// DeviceRGB with 8 bits per component.
			byte[] rgb = new byte[image.getWidth() * image.getHeight() * 3];
			int k = 0;
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int p = image.getRGB(x, y);
					// The cast keeps the low eight bits, so each shift selects the red, green or
					// blue byte.
					rgb[k++] = (byte) (p >> 16);
					rgb[k++] = (byte) (p >> 8);
					rgb[k++] = (byte) p;
				}
			}
			pdf.stream("/Type /XObject /Subtype /Image /Width " + image.getWidth() + " /Height " + image.getHeight()
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 ", rgb);
		}
		out.write(pdf.finish());
	}

	private static void draw(JFreeChart chart, int width, int height, VectorGraphics2D.Sink sink) {
		VectorGraphics2D g2 = new VectorGraphics2D(sink);
		chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));
		g2.dispose();
	}

	/**
	 * Both SVG matrix() and PDF cm take the order a b c d e f, which is scaleX, shearY, shearX,
	 * scaleY, translateX, translateY.
	 */
	private static String matrix(AffineTransform t) {
		return num(t.getScaleX()) + " " + num(t.getShearY()) + " " + num(t.getShearX()) + " " + num(t.getScaleY())
				+ " " + num(t.getTranslateX()) + " " + num(t.getTranslateY());
	}

	private static String nums(double[] values, int count) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				result.append(' ');
			}
			result.append(num(values[i]));
		}
		return result.toString();
	}

	/** A number with at most three decimals, in the '.' notation both formats need. */
	private static String num(double value) {
		// The sign is handled first so that division and remainder work on a non-negative count.
		// For example, 0.05 gives 50 thousandths, digits "050", trimmed to 0.05. -0.0004 rounds to
		// 0 and prints as "0", not "-0".
		long thousandths = Math.round(value * 1000);
		StringBuilder result = new StringBuilder();
		if (thousandths < 0) {
			result.append('-');
			thousandths = -thousandths;
		}
		result.append(thousandths / 1000);
		long fraction = thousandths % 1000;
		if (fraction != 0) {
			String digits = String.valueOf(1000 + fraction).substring(1);
			result.append('.').append(digits.replaceAll("0+$", ""));
		}
		return result.toString();
	}

	/**
	 * Collects numbered PDF objects and writes them with their cross-reference table.
	 */
	private static final class PdfDocument {
		/**
		 * offsets holds the byte position of each object; its index plus one is the object number.
		 */
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final List<Integer> offsets = new ArrayList<Integer>();

		PdfDocument() {
			ascii("%PDF-1.4\n");
		}

		void object(String body) {
			begin();
			ascii(body + "\nendobj\n");
		}

		/** A Flate-compressed stream object; dictionary holds the entries besides length and filter. */
		void stream(String dictionary, byte[] data) throws IOException {
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
			deflater.write(data);
			deflater.close();
			begin();
			// Length is the compressed size, the number of bytes that follow the stream keyword.
			ascii("<< " + dictionary + "/Length " + compressed.size() + " /Filter /FlateDecode >>\nstream\n");
			bytes.write(compressed.toByteArray());
			ascii("\nendstream\nendobj\n");
		}

		byte[] finish() {
			// The table's own position is taken before it is written, because startxref must point
			// to it.
			int xref = bytes.size();
			StringBuilder table = new StringBuilder();
			// Entry 0 is the head of the free list. Each entry is exactly 20 bytes, as the
			// format's fixed-width table requires.
			table.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
			for (int offset : offsets) {
				table.append(String.format("%010d 00000 n \n", offset));
			}
			table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
					.append(xref).append("\n%%EOF\n");
			ascii(table.toString());
			return bytes.toByteArray();
		}

		/**
		 * The object number is the count after adding, so objects are numbered from 1 in the order
		 * they are begun.
		 */
		private void begin() {
			offsets.add(bytes.size());
			ascii(offsets.size() + " 0 obj\n");
		}

		private void ascii(String text) {
			byte[] data = text.getBytes(StandardCharsets.US_ASCII);
			bytes.write(data, 0, data.length);
		}
	}
}
