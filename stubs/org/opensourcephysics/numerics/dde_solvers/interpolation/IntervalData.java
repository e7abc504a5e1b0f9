// Stand-in for the OSP library's IntervalData: the state of a DDE at a past time.
package org.opensourcephysics.numerics.dde_solvers.interpolation;

public interface IntervalData {
  double interpolate(double time,int index);
}
