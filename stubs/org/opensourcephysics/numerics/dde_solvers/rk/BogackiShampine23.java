// Stand-in for the OSP library's Bogacki-Shampine 2(3) solver for delay equations: its Butcher table.
package org.opensourcephysics.numerics.dde_solvers.rk;

import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODESolverInterpolator;

public class BogackiShampine23 extends ODESolverInterpolator {
  public BogackiShampine23(ODE ode) {
    super(ode,new double[][] { {}, {1.0/2}, {0, 3.0/4}, {2.0/9, 1.0/3, 4.0/9} },
        new double[] { 2.0/9, 1.0/3, 4.0/9, 0 },
        new double[] { 7.0/24, 1.0/4, 1.0/3, 1.0/8 },2);
  }
}
