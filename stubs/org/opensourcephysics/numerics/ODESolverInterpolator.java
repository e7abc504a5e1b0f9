// Stand-in for the OSP library's ODESolverInterpolator, written as one table-driven explicit
// Runge-Kutta solver for delay equations. Embedded pairs give the weights of their lower order
// solution too, for step-size control against the tolerances; the others take fixed steps.
package org.opensourcephysics.numerics;

import java.util.Arrays;

import org.opensourcephysics.numerics.dde_solvers.interpolation.IntervalData;

public abstract class ODESolverInterpolator {
  private final DDE dde;
  private final double[][] a; // stage i uses a[i][0..i-1]
  private final double[] b, lowerB;
  private final int lowerOrder;
  private final double[][] k;
  private final StateMemory memory;
  private double internalStepSize = Double.MAX_VALUE, h = Double.MAX_VALUE, absTol = 1e-6, relTol = 1e-6;

  protected ODESolverInterpolator(ODE ode,double[][] a,double[] b,double[] lowerB,int lowerOrder) {
    this.dde = (DDE) ode;
    this.a = a;
    this.b = b;
    this.lowerB = lowerB;
    this.lowerOrder = lowerOrder;
    k = new double[b.length][ode.getState().length];
    memory = new StateMemory(dde);
  }

  public StateMemory getStateMemory() { return memory; }
  public void setMemoryLength(double length) { memory.setLength(length); }
  public double getInternalStepSize() { return lowerB==null ? internalStepSize : h; }

  void setInternalStepSize(double size) {
    internalStepSize = size;
    h = Math.min(h,size);
  }

  void setTolerances(double abs,double rel) {
    absTol = abs;
    relTol = rel;
  }

  double getTime() { return dde.getState()[dde.getState().length-1]; }

  /** Restarts from the ODE's state; a forgotten past is taken from the DDE's initial condition */
  void reinitialize(boolean forgetPast) {
    if (forgetPast) memory.clear(getTime());
    h = internalStepSize;
    memory.add(dde.getState(),rate(dde.getState(),k[0]));
  }

  /** Takes one internal step, which ends at end at the latest */
  void step(double end) {
    double[] state = dde.getState(), y = new double[state.length];
    double t = getTime();
    rate(state,k[0]);
    while (true) {
      double step = Math.min(getInternalStepSize(),end-t);
      for (int i=1; i<b.length; i++) rate(combine(state,a[i],step,y),k[i]);
      combine(state,b,step,y);
      double error = lowerB==null ? 0 : error(state,y,step);
      double factor = 0.9*Math.pow(error,-1.0/(lowerOrder+1));
      if (error<=1) {
        y[y.length-1] = step==end-t ? end : t+step;
        System.arraycopy(y,0,state,0,y.length);
        memory.add(state,rate(state,k[0]));
        if (lowerB!=null) h = Math.min(internalStepSize,Math.max(step==end-t ? h : 0,step*Math.min(5,factor)));
        return;
      }
      if (Double.isNaN(error)) throw new ODESolverException("The rate is not a number at t="+t);
      h = step*Math.max(0.2,factor);
      if (h<1e-12*Math.max(1,Math.abs(t))) throw new ODESolverException("The step size fell to "+h+" at t="+t);
    }
  }

  private double[] rate(double[] state,double[] rate) {
    IntervalData[] past = new IntervalData[dde.getDelays(null).length];
    Arrays.fill(past,(IntervalData) (time,index) -> memory.interpolate(time,false,index));
    dde.getRate(state,past,rate);
    return rate;
  }

  private double[] combine(double[] state,double[] weights,double step,double[] y) {
    for (int j=0; j<y.length; j++) {
      double sum = 0;
      for (int i=0; i<weights.length; i++) sum += weights[i]*k[i][j];
      y[j] = state[j]+step*sum;
    }
    return y;
  }

  private double error(double[] state,double[] y,double step) {
    double error = 0;
    for (int j=0; j<y.length-1; j++) {
      double sum = 0;
      for (int i=0; i<b.length; i++) sum += (b[i]-lowerB[i])*k[i][j];
      error = Math.max(error,Math.abs(step*sum)/(absTol+relTol*Math.max(Math.abs(state[j]),Math.abs(y[j]))));
    }
    return error;
  }
}
