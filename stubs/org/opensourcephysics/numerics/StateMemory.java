// Stand-in for the OSP library's StateMemory: the past steps of a DDE solver, interpolated by cubic
// Hermite between stored steps, and the DDE's initial condition before the start time.
package org.opensourcephysics.numerics;

import java.util.ArrayList;
import java.util.List;

public class StateMemory {
  private final DDE dde;
  private final List<double[][]> points = new ArrayList<double[][]>(); // {state, rate}, the time last in the state
  private double startTime, length;

  StateMemory(DDE dde) { this.dde = dde; }

  void setLength(double length) { this.length = length; }

  void clear(double time) {
    points.clear();
    startTime = time;
  }

  /** Adds a step, replacing one at the same time, and forgets what lies beyond the length */
  void add(double[] state,double[] rate) {
    int n = state.length-1;
    if (!points.isEmpty() && points.get(points.size()-1)[0][n]==state[n]) points.remove(points.size()-1);
    points.add(new double[][] { state.clone(), rate.clone() });
    double oldest = state[n]-Math.max(length,dde.getMaximumDelay());
    while (points.size()>2 && points.get(1)[0][n]<=oldest) points.remove(0);
  }

  public double interpolate(double time,boolean useLeft,int index) {
    int n = dde.getState().length-1, i = points.size()-1;
    if (i<0 || time<startTime || (useLeft && time==startTime)) return dde.getInitialCondition(time,new double[n+1])[index];
    while (i>0 && points.get(i)[0][n]>time) i--;
    double[] y0 = points.get(i)[0], dy0 = points.get(i)[1];
    if (i==points.size()-1 || time<y0[n]) return y0[index]+(time-y0[n])*dy0[index];
    double[] y1 = points.get(i+1)[0], dy1 = points.get(i+1)[1];
    double h = y1[n]-y0[n], s = (time-y0[n])/h;
    return (1+2*s)*(1-s)*(1-s)*y0[index]+s*(1-s)*(1-s)*h*dy0[index]+s*s*(3-2*s)*y1[index]+s*s*(s-1)*h*dy1[index];
  }
}
