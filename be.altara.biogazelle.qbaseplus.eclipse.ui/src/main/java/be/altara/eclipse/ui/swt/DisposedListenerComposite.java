package be.altara.eclipse.ui.swt;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite that hears its own disposal: {@link #widgetDisposed(DisposeEvent)} runs when the
 * composite is disposed, also when that happens through its parent, so subclasses detach their
 * model listeners there.
 */
public abstract class DisposedListenerComposite extends Composite {

	public DisposedListenerComposite(Composite parent, int style) {
		super(parent, style);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				DisposedListenerComposite.this.widgetDisposed(event);
			}
		});
	}

	/**
	 * Runs when the composite is disposed.
	 */
	protected abstract void widgetDisposed(DisposeEvent event);

	/**
	 * @return whether the composite can copy its contents; false unless a subclass can
	 */
	public boolean canCopy() {
		return false;
	}

	/**
	 * @return whether the composite can print its contents; false unless a subclass can
	 */
	public boolean canPrint() {
		return false;
	}
}
