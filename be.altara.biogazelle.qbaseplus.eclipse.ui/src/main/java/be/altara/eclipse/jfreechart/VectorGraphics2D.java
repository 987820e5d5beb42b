/*
 * Collects Java2D drawing calls and passes them to a Sink as filled device-space shapes and
 * transformed images. Shape, line, outline and glyph-vector calls all end in fill, which applies
 * the current transform, intersects the result with the clip kept in device space, and reduces the
 * paint to one colour. Image calls end in drawImage with an AffineTransform, which turns the image
 * into a BufferedImage and joins its transform to the current one. Drawing state belongs to each
 * instance; create copies it, and the copy writes to the same sink. Text is measured on a 1×1
 * raster image that is never output.
 */
package be.altara.eclipse.jfreechart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that turns everything drawn on it into filled outlines in device space (strokes
 * and text included) and hands them to a {@link Sink}, which writes them as vector output.
 */
class VectorGraphics2D extends Graphics2D {

	/**
	 * Receives the drawing in device space.
	 */
	interface Sink {
		/** Fills the shape, already clipped, with an opaque or translucent colour. */
		void fill(Shape deviceShape, Color color);

		/** Draws the image with the transform that maps image pixels to device space. */
		void image(BufferedImage image, AffineTransform transform);
	}

	/** Used to measure text; never drawn on. */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	/**
	 * Shared with every copy made by create, so all drawing lands in one output.
	 */
	private final Sink sink;
	/**
	 * Maps user space to device space; getTransform returns a copy and setTransform copies its
	 * argument, so no outside object holds this one.
	 */
	private AffineTransform transform = new AffineTransform();
	/** The clip in device space, or null for none. */
	private Area clip;
	private Paint paint = Color.BLACK;
	private Color background = Color.WHITE;
	private Stroke stroke = new BasicStroke();
	private Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	private Composite composite = AlphaComposite.SrcOver;
	/**
	 * Stored for getRenderingHint and getRenderingHints and copied by create.
	 */
	private final RenderingHints hints = new RenderingHints(null);

	VectorGraphics2D(Sink sink) {
		this.sink = sink;
	}

	// --- output -------------------------------------------------------------------------------

	@Override
	public void fill(Shape shape) {
		Shape device = transform.createTransformedShape(shape);
		// When the clip holds the whole bounding box the shape passes unchanged, which skips the
		// Area intersection; a 10×10 square inside the clip goes straight to the sink.
		if (clip != null && !clip.contains(device.getBounds2D())) {
			Area area = new Area(device);
			area.intersect(clip);
			// A shape wholly outside the clip sends nothing.
			if (area.isEmpty()) {
				return;
			}
			device = area;
		}
		Color color = currentColor();
		// Fully transparent fills, for example under an AlphaComposite of alpha 0, are not
		// written.
		if (color.getAlpha() > 0) {
			sink.fill(device, color);
		}
	}

	@Override
	public void draw(Shape shape) {
		// The stroke is outlined in user space and then transformed by fill, so a 2-unit stroke
		// under scale(3, 3) covers 6 device units.
		fill(stroke.createStrokedShape(shape));
	}

	@Override
	public void drawString(String text, float x, float y) {
		if (text != null && !text.isEmpty()) {
			// Glyphs are shaped with the identity render context; fill applies the transform
			// afterwards.
			drawGlyphVector(font.createGlyphVector(getFontRenderContext(), text), x, y);
		}
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		new TextLayout(iterator, getFontRenderContext()).draw(this, x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector glyphs, float x, float y) {
		// The outline is placed with its baseline at (x, y) in user space.
		fill(glyphs.getOutline(x, y));
	}

	@Override
	public boolean drawImage(Image image, AffineTransform xform, ImageObserver observer) {
		BufferedImage buffered = toBufferedImage(image);
		if (buffered != null) {
			// Pixels go through xform first, then the current transform: with translate(10, 20)
			// set, an image drawn at (5, 5) has pixel (0, 0) at device (15, 25).
			AffineTransform t = new AffineTransform(transform);
			if (xform != null) {
				t.concatenate(xform);
			}
			sink.image(buffered, t);
		}
		// Returns true because the image is converted and handed over at once.
		return true;
	}

	private Color currentColor() {
		Color color;
		if (paint instanceof Color) {
			color = (Color) paint;
		} else if (paint instanceof GradientPaint) {
			GradientPaint gradient = (GradientPaint) paint;
			Color c1 = gradient.getColor1();
			Color c2 = gradient.getColor2();
			// A gradient becomes the average of its end colours: red (255, 0, 0) and blue (0, 0,
			// 255) give (127, 0, 127).
			color = new Color((c1.getRed() + c2.getRed()) / 2, (c1.getGreen() + c2.getGreen()) / 2,
					(c1.getBlue() + c2.getBlue()) / 2, (c1.getAlpha() + c2.getAlpha()) / 2);
		} else {
			// Any other Paint is output as gray.
			color = Color.GRAY;
		}
		if (composite instanceof AlphaComposite) {
			float alpha = ((AlphaComposite) composite).getAlpha();
			// The composite alpha scales the colour alpha: 0.5 on an opaque colour gives
			// round(127.5) = 128. Composites that are not AlphaComposite leave the colour as it
			// is.
			if (alpha < 1f) {
				color = new Color(color.getRed(), color.getGreen(), color.getBlue(),
						Math.round(color.getAlpha() * alpha));
			}
		}
		return color;
	}

	private static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// A width or height below 1, such as an image not yet loaded, gives null and the image is
		// skipped.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// Other Image kinds are copied into an ARGB image so the sink receives only
		// BufferedImages.
		BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}

	// --- shapes on top of fill and draw -------------------------------------------------------

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Double(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		Paint saved = paint;
		// The background is filled through the normal path, so the transform and clip apply; the
		// paint is then restored.
		paint = background;
		fillRect(x, y, width, height);
		paint = saved;
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		draw(new Ellipse2D.Double(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		fill(new Ellipse2D.Double(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// PIE closes the arc through the centre so the filled area is a wedge; drawArc uses OPEN
		// and strokes only the curve.
		fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// No points draw nothing; one point gives a path with a moveTo alone.
		if (nPoints > 0) {
			Path2D path = new Path2D.Double();
			path.moveTo(xPoints[0], yPoints[0]);
			for (int i = 1; i < nPoints; i++) {
				path.lineTo(xPoints[i], yPoints[i]);
			}
			draw(path);
		}
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void drawString(String text, int x, int y) {
		drawString(text, (float) x, (float) y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		// Unknown image sizes draw nothing.
		if (w <= 0 || h <= 0) {
			return true;
		}
		AffineTransform t = AffineTransform.getTranslateInstance(x, y);
		// Scales the image to the target box: a 100×50 image drawn at 200×100 scales by 2 on both
		// axes.
		t.scale(width / (double) w, height / (double) h);
		return drawImage(img, t, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return drawImage(img, x, y, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return drawImage(img, x, y, width, height, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer) {
		BufferedImage source = toBufferedImage(img);
		// An empty source rectangle draws nothing.
		if (source == null || sx2 <= sx1 || sy2 <= sy1) {
			return true;
		}
		// The source ends are cut to the image size; the part is then stretched to the destination
		// box.
		BufferedImage part = source.getSubimage(sx1, sy1, Math.min(sx2, source.getWidth()) - sx1,
				Math.min(sy2, source.getHeight()) - sy1);
		return drawImage(part, dx1, dy1, dx2 - dx1, dy2 - dy1, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, Color bgcolor, ImageObserver observer) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		// The filter runs first and its result is drawn at (x, y).
		drawImage(op == null ? img : op.filter(img, null), x, y, null);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		// Only BufferedImage instances are drawn.
		if (img instanceof BufferedImage) {
			drawImage((BufferedImage) img, xform, null);
		}
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		// output already written cannot be read back
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		// The shape is taken to device space, so rect is tested in device coordinates.
		Shape shape = transform.createTransformedShape(onStroke ? stroke.createStrokedShape(s) : s);
		return shape.intersects(rect);
	}

	// --- state --------------------------------------------------------------------------------

	@Override
	public Graphics create() {
		VectorGraphics2D copy = new VectorGraphics2D(sink);
		// The transform and clip are copied, so translating or clipping the copy leaves this
		// instance unchanged.
		copy.transform = new AffineTransform(transform);
		copy.clip = clip == null ? null : new Area(clip);
		copy.paint = paint;
		copy.background = background;
		copy.stroke = stroke;
		copy.font = font;
		copy.composite = composite;
		copy.hints.putAll(hints);
		return copy;
	}

	@Override
	public void dispose() {
		// nothing held
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		// Both the device configuration and the font metrics come from the raster measuring
		// graphics.
		return MEASURE.getDeviceConfiguration();
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		// Identity transform with antialiasing and fractional metrics, so glyph outlines do not
		// depend on the current transform.
		return new FontRenderContext(null, true, true);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return MEASURE.getFontMetrics(f);
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		// A null font is ignored and the previous one stays.
		if (font != null) {
			this.font = font;
		}
	}

	@Override
	public Color getColor() {
		// A paint that is not a Color is reported as black.
		return paint instanceof Color ? (Color) paint : Color.BLACK;
	}

	@Override
	public void setColor(Color c) {
		// A null colour is ignored.
		if (c != null) {
			paint = c;
		}
	}

	@Override
	public Paint getPaint() {
		return paint;
	}

	@Override
	public void setPaint(Paint paint) {
		// A null paint is ignored.
		if (paint != null) {
			this.paint = paint;
		}
	}

	@Override
	public void setPaintMode() {
		// Resets the composite, dropping any alpha set by setComposite.
		composite = AlphaComposite.SrcOver;
	}

	@Override
	public void setXORMode(Color c1) {
		// not supported by vector output: drawing stays in paint mode
	}

	@Override
	public Composite getComposite() {
		return composite;
	}

	@Override
	public void setComposite(Composite comp) {
		composite = comp;
	}

	@Override
	public Color getBackground() {
		return background;
	}

	@Override
	public void setBackground(Color color) {
		background = color;
	}

	@Override
	public Stroke getStroke() {
		return stroke;
	}

	@Override
	public void setStroke(Stroke s) {
		stroke = s;
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		hints.put(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return hints.get(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> newHints) {
		// Replaces every stored hint, unlike addRenderingHints which merges.
		hints.clear();
		hints.putAll(newHints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> newHints) {
		hints.putAll(newHints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return (RenderingHints) hints.clone();
	}

	@Override
	public void translate(int x, int y) {
		// AffineTransform.translate joins on the right, so the translation acts in user space
		// before the existing transform; rotate, scale and shear below do the same.
		transform.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		transform.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		transform.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		transform.concatenate(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		transform = new AffineTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	// --- clip (kept in device space) -----------------------------------------------------------

	@Override
	public Shape getClip() {
		if (clip == null) {
			return null;
		}
		try {
			// The device clip is mapped back through the current transform, so a clip set before a
			// translate is reported moved; a non-invertible transform, such as scale 0, reports
			// null.
			return transform.createInverse().createTransformedShape(clip);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	@Override
	public Rectangle getClipBounds() {
		Shape user = getClip();
		return user == null ? null : user.getBounds();
	}

	@Override
	public void setClip(Shape shape) {
		// The shape is fixed in device space with the transform in force now and replaces any
		// earlier clip.
		clip = shape == null ? null : new Area(transform.createTransformedShape(shape));
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	@Override
	public void clip(Shape shape) {
		if (shape == null) {
			// A null shape removes the clip.
			clip = null;
			return;
		}
		Area area = new Area(transform.createTransformedShape(shape));
		if (clip != null) {
			// Intersecting in device space lets clips set under different transforms combine.
			area.intersect(clip);
		}
		clip = area;
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle2D.Double(x, y, width, height));
	}
}
