package sal.grid;

/**
 *
 * operator applied to a spectrum
 */
public interface SpectrumOperator {
	/**
	 * Implementations change s in place and return nothing.
	 */
	public void apply(Spectrum s);
}
