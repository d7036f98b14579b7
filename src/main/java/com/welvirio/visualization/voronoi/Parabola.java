package com.welvirio.visualization.voronoi;

/**
 * A parabola given by its focus and the sweep line as directrix.
 * <p>
 * With the focus at (focusX, focusY) and the sweep line at sweepY:
 * <br>denom = 2*(focusY-sweepY)
 * <br>c = (focusY*focusY-sweepY*sweepY)/denom
 * <br>y(x) = (x-focusX)*(x-focusX)/denom + c
 */
public class Parabola {

	/**
	 * @param h The horizontal position of the focus.
	 * @param denom The denominator of the parabolic equation.
	 * @param c The vertical offset of the parabola.
	 */
	double h,denom,c;

	public Parabola (double focusX, double focusY, double sweepY) {
		h = focusX;
		// denom is negative when the focus lies above the sweep line and zero when the focus is on
		// it. Example: focus (0,0) with the sweep at 4 gives denom -8 and c 2, so y(0)=2 and
		// y(4)=0.
		denom = 2*(focusY-sweepY);
		c = (focusY*focusY-sweepY*sweepY)/denom;
	}

	public double calculate (double x) {
		return (x-h)*(x-h)/denom + c;
	}

}
