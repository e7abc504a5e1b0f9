// Stand-in for the OSP library's Euler-Richardson (midpoint, fixed step) solver for delay equations: its Butcher table.
package org.opensourcephysics.numerics.dde_solvers.rk;

import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODESolverInterpolator;

public class EulerRichardson extends ODESolverInterpolator {
  public EulerRichardson(ODE ode) {
    super(ode,new double[][] { {}, {1.0/2} },
        new double[] { 0, 1 },
        null,2);
  }
}
