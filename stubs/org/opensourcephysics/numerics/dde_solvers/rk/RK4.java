// Stand-in for the OSP library's classic fourth order Runge-Kutta (fixed step) solver for delay equations: its Butcher table.
package org.opensourcephysics.numerics.dde_solvers.rk;

import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODESolverInterpolator;

public class RK4 extends ODESolverInterpolator {
  public RK4(ODE ode) {
    super(ode,new double[][] { {}, {1.0/2}, {0, 1.0/2}, {0, 0, 1} },
        new double[] { 1.0/6, 1.0/3, 1.0/3, 1.0/6 },
        null,4);
  }
}
