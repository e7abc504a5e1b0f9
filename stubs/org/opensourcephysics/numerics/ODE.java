// Stand-in for the OSP library's ODE: a state whose last slot is the independent variable.
package org.opensourcephysics.numerics;

public interface ODE {
  double[] getState();

  void getRate(double[] state,double[] rate);
}
