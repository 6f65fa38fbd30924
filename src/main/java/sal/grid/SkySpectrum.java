package sal.grid;

/**
 *
 * Sky spectrum: night airglow, zodiacal and moon light
 */
public class SkySpectrum extends Spectrum {
	/**
	 *
	 * create default sky spectrum and assorted parts
	 */
	public SkySpectrum() {
		// Defaults: epoch 2004.5, zenith distance 37 degrees, and 60 for every other angle.
		this(2004.5, 37., 60., 60., 60., 60., 60.);
	}
	public SkySpectrum(double t, double Z, double l, double b,
			   double Zm, double beta, double rho) {
		setName("Sky Spectrum");
		setDiffuse(true);
		Z = Math.toRadians(Z);
		Zm = Math.toRadians(Zm);
		// airmass
		double X = 1./Math.sqrt(1.-0.96 * Math.pow(Math.sin(Z), 2.0));
		// X = 1/sqrt(1 - 0.96 sin^2 Z) stays finite at the horizon, where X = 5. For Z = 37
		// degrees, sin^2 = 0.362, so X is about 1.238.
		double Xm = 1./Math.sqrt(1.-0.96 * Math.pow(Math.sin(Zm), 2.0));

System.out.println(getClass().getName() + ": do airglow");
		AirGlowSpectrum ags = new AirGlowSpectrum();
		// extinction for effective airmass X - 1
		Atmosphere a = new Atmosphere();
		a.apply(ags, X-1.);
		// scale by airmass
		ags.scale(X);
		// periodic modulation
		double Cs = 0.37;	// modulation depth (free param)
		double Ps = 9.67;	// years
		double t0 = 2001.5;	// epoch
		double f = (t-t0)/Ps;	// fraction of period
		f *= 2. * Math.PI;
		// g is 1 at the epoch and at least (1-Cs)/(1+Cs), about 0.46. For t = 2004.5, f is about
		// 1.95 rad, cos(f) is about -0.37, and g is about 0.63.
		double g = (1. + Cs * Math.cos(f))/(1. + Cs);
		ags.scale(g);

System.out.println(getClass().getName() + ": do zodiacal light");
		// zodiacal light
		double Cz0 = 56.5;
		double Cz1 = 92.0;	// ecliptic brightness
		double Cz2 = 0.;	// zodiacal band
		// l and b are in degrees, as the panels give them
		if ( (l < 100. && (Math.abs(b) < 45.)))
			Cz2 = 219.2;
		double asb = Math.abs(Math.sin(Math.toRadians(b)));
		double s45 = Math.sin(Math.toRadians(45.));
		double h = Cz0;
		h += Cz1 * (1 - asb);
		h += Cz2 * ((100. - l)/40.) * (s45 - asb/s45) * (1. - asb);
		SolarSpectrum zls = new SolarSpectrum();
		zls.scale(5500., 1.);
		// The zodiacal light uses the plain secant of Z, not X, so its extinction grows without
		// bound near the horizon.
		a.apply(zls, 1./Math.cos(Z));
		// zodiacal light brightness scale H = 2.92E-20
		zls.scale(2.92E-20 * h);

		/*
		 * moonlight (only with the moon above the horizon)
		 *
		 *	F_rho = F_r + F_m
		 *	F_r: Rayleigh scattering, (lam/5500)^-4
		 *	F_m: Mie scattering, (lam/5500)^-0.5
		 *	I: lunar flux from the moon's V magnitude at phase angle beta,
		 *	   extinguished by airmass Xm
		 *	B = F_rho I (1 - extinction at airmass X)
		 *	moonlight = B times the solar spectrum scaled by the lunar albedo
		 */
		Spectrum mls = new Spectrum(0.);
		// With the moon at or below the horizon, mls stays all zero, so adding it changes nothing.
		if (Zm < Math.PI/2.) {
System.out.println(getClass().getName() + ": do moonlight");
			a = new Atmosphere();
			// Normalised to 1 at 5500 A, so both scattering terms keep their stated values there.
			a.scale(5500., 1.);
			Spectrum fr = new Spectrum();
			for (int i = 0; i < fr.n(); ++i) {
				double x = fr.x(i);
				double y = x / 5500.;
				fr.setValue(i, y);
			}
			fr.power(-4.);
			fr.div(a);
			double cosRho = Math.cos(Math.toRadians(rho));
			// Rayleigh phase factor; rho is in degrees.
			fr.scale(1.06 + cosRho * cosRho);
			fr.scale(Math.pow(10., 5.36));
			Spectrum fm = new Spectrum();
			for (int i = 0; i < fm.n(); ++i) {
				double x = fm.x(i);
				double y = x / 5500.;
				fm.setValue(i, y);
			}
			fm.power(-0.5);
			fm.div(a);
			// The Mie term falls by one decade for every 40 degrees of rho.
			fm.scale(Math.pow(10., 6.15 - rho/40.));
			Spectrum frho = new Spectrum();
			frho.add(fr);
			frho.add(fm);

			// For beta = 60: Vm = -12.73 + 1.56 + 0.052, about -11.12, so Istar is about 0.0079.
			double Vm = -12.73 + 0.026 * Math.abs(beta) + 4.E-9 * Math.pow(beta, 4.);
			double Istar = Math.pow(10., -0.4 * (Vm + 16.37));
			Spectrum I = new Spectrum(1.);
			// A new Atmosphere is needed because the previous one was rescaled at 5500 A and no
			// longer gives plain extinction.
			a = new Atmosphere();
			a.apply(I, Xm);
			I.scale(Istar);
			Spectrum other = new Spectrum(1.);
			a.apply(other, X);
			other.scale(-1.);
			// other = 1 - transmission at airmass X.
			other.add(1.);
			Spectrum B = new Spectrum(1.);
			B.scale(frho);
			B.scale(I);
			B.scale(other);

			/*
			 *	lunar albedo: 1 + 0.00021 (lam - 5500)
			 */
			Spectrum albedo = new Spectrum();
			for (int i = 0; i < albedo.n(); ++i) {
				double x = albedo.x(i);
				// The albedo is 0.79 at 4500 A and 1.21 at 6500 A.
				double y = 1. + 0.00021 * (x - 5500.);
				albedo.setValue(i, y);
			}
			SolarSpectrum ss = new SolarSpectrum();
			ss.scale(5500., 1.12E-19);
			ss.scale(albedo);

			mls = new Spectrum(1.);
			mls.scale(B);
			mls.scale(ss);
		}

		add(ags);
		add(zls);
		add(mls);
	}
	/**
	 *
	 * for testing...
	 */
	public static void main(String av[]) {
		/*
		 * display spectrum
		 */
		SkySpectrum ss = new SkySpectrum();
		System.out.println("SkySpectrum: " + ss);
		System.gc();
		GridPlot gp = new GridPlot(ss);
		gp.showFrame();
	}
}
