// Stand-in for the OSP library's Euler (fixed step) solver for delay equations: its Butcher table.
package org.opensourcephysics.numerics.dde_solvers.rk;

import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODESolverInterpolator;

public class Euler extends ODESolverInterpolator {
  public Euler(ODE ode) {
    super(ode,new double[][] { {} },
        new double[] { 1 },
        null,1);
  }
}
