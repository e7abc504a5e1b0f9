/*
 * Starts the Wilson-Cowan simulation as an applet. A static block turns off four optional OSP
 * tools before any instance is created. init registers resource search paths and a description
 * page, builds the model, keeps its simulation and view, and then calls initEmersion. stop hands
 * off to the simulation's exit handler.
 */
package users.dav.thomson.WilsonCowanDelay_pkg;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class WilsonCowanDelayApplet extends LauncherApplet {

  static {
    OSPRuntime.loadTranslatorTool = false; 
    OSPRuntime.loadVideoTool = false; 
    OSPRuntime.loadDataTool = false; 
    OSPRuntime.loadExportTool = false; 
  }

  public void init() {
    super.init();
    ResourceLoader.addAppletSearchPath("/users/dav/thomson/");
    ResourceLoader.addSearchPath(this.getCodeBase()+"users/dav/thomson/");
    ResourceLoader.addSearchPath("users/dav/thomson/");
    WilsonCowanDelay._addHtmlPageInfo("Wilson-Cowan Model","_default_","Wilson-Cowan Model","/users/dav/thomson/WilsonCowanDelay/WilsonCowanDelay.html");
    // With a parent frame, the model is built with the window name plottingFrame and that frame.
    // Otherwise both are passed as null.
    if (this.getParentFrame() != null) { // Application from JFrame
      _model = new WilsonCowanDelay("plottingFrame",this.getParentFrame(),this.getCodeBase(),this,null,true);
      _simulation = _model._getSimulation();
      _view = _model._getView();
    }
    else { // applet from browser or appletViewer
      _model = new WilsonCowanDelay(null,null,this.getCodeBase(),this,null,true);
      _simulation = _model._getSimulation();
      _view = _model._getView();
    }
    _simulation.initEmersion();
  }

  public void _reset() { _model._reset();}
  public void _initialize() {_model._initialize();}
  
  public void stop() {
    _model.getSimulation().onExit();
  }

}
