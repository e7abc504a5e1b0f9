// Stand-in for the OSP library's DDE: an ODE whose rate also reads the state at past times.
package org.opensourcephysics.numerics;

import org.opensourcephysics.numerics.dde_solvers.interpolation.IntervalData;

public interface DDE extends ODE {
  double[] getDelays(double[] delays);

  double getMaximumDelay();

  /** The state at a time before the start */
  double[] getInitialCondition(double time,double[] state);

  void getRate(double[] state,IntervalData[] delayData,double[] rate);
}
