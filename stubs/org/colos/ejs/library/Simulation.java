// Stand-in for the EJS library's Simulation: runs the model in a play loop, keeps the view and the
// description window, and ends the program when its main window closes.
package org.colos.ejs.library;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.html.HTMLDocument;

import org.colos.ejs.library.control.swing.ControlWindow;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.VideoUtil;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public abstract class Simulation {
  protected MoodleConnection eMersion;
  protected VideoUtil videoUtil;
  private Model model;
  private View view;
  private boolean autoplay, ended;
  private int stepsPerDisplay = 1;
  private final Timer timer = new Timer(50,event -> frame());
  private LocaleItem localeItem = LocaleItem.getLocaleItem("_default_");
  private final List<Page> pages = new ArrayList<Page>();
  private JFrame descriptionWindow;

  /** The stand-in reads its strings and pages from the class path, so the library's path is not used */
  static public void setPathToLibrary(String path) { }

  static public String getEjsString(String key) {
    try { return ResourceBundle.getBundle("org.colos.ejs.library.resources.ejs_res").getString(key); }
    catch (Exception exc) { return key; }
  }

  public void setModel(Model model) { this.model = model; }
  public Model getModel() { return model; }
  public View getView() { return view; }
  /** Pages and images are found through ResourceLoader, so neither the code base nor EJS changes anything here */
  public void setCodebase(URL codebase) { }
  public void setUnderEjs(boolean underEjs) { }
  public void setFPS(int fps) { timer.setDelay(1000/fps); }
  public void setStepsPerDisplay(int steps) { stepsPerDisplay = steps; }
  public void setAutoplay(boolean autoplay) { this.autoplay = autoplay; }
  public boolean isPlaying() { return timer.isRunning(); }
  public void setEnded() { ended = true; }

  public void setView(View view) {
    this.view = view;
    Component main = view.getComponent(getMainWindow());
    if (main instanceof Window) ((Window) main).addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent event) {
        onExit();
        if (!OSPRuntime.isLauncherMode()) System.exit(0);
      }
    });
  }

  public List<String> getWindowsList() { return new ArrayList<String>(); }
  public String getMainWindow() { return null; }

  /** The stand-alone options are read by the model; the stand-in has none of its own */
  public void processArguments(String[] arguments) { }

  public void play() {
    if (!ended) timer.start();
  }

  public void pause() { timer.stop(); }

  public void reset() {
    pause();
    model._resetModel();
    initialize();
    if (autoplay) play();
  }

  public void initialize() {
    model._initializeModel();
    model._updateModel();
    view.reset();
    view.update();
  }

  private void frame() {
    for (int i=0; i<stepsPerDisplay; i++) model._stepModel();
    model._updateModel();
    view.update();
  }

  public LocaleItem getLocaleItem() { return localeItem; }

  public void setLocaleItem(LocaleItem item,boolean notUsed) {
    if (item!=null) localeItem = item;
    setViewLocale();
    recreateDescriptionPanel();
  }

  /** Sets the texts of the view; a simulation sets its own and then calls this */
  protected void setViewLocale() { }

  public void addDescriptionPage(String name,int width,int height,boolean visible) {
    pages.add(new Page(name,width,height,visible));
  }

  private record Page(String name,int width,int height,boolean visible) { }

  /** Built on the event thread */
  public void recreateDescriptionPanel() {
    if (!SwingUtilities.isEventDispatchThread()) {
      try { SwingUtilities.invokeAndWait(this::recreateDescriptionPanel); }
      catch (Exception exc) { throw new RuntimeException(exc); }
      return;
    }
    if (descriptionWindow!=null) {
      ControlWindow.setVisible(descriptionWindow,false);
      descriptionWindow.dispose();
    }
    JTabbedPane tabs = new JTabbedPane();
    int width = 0, height = 0;
    for (Page page : pages) {
      HtmlPageInfo info = model._getHtmlPageInfo(page.name(),localeItem);
      URL url = info==null ? null : ResourceLoader.getResource(info.getPath());
      if (url==null || !page.visible()) continue;
      try (java.io.InputStream stream = url.openStream()) {
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.setContentType("text/html");
        ((HTMLDocument) pane.getDocument()).setBase(url);
        pane.read(stream,pane.getDocument()); // read at once: a page loading in the background races its view
        tabs.addTab(info.getTitle(),new JScrollPane(pane));
        width = Math.max(width,page.width());
        height = Math.max(height,page.height());
      } catch (java.io.IOException exc) { System.err.println("Description page not read: "+url); }
    }
    descriptionWindow = null;
    if (tabs.getTabCount()==0) return;
    descriptionWindow = new JFrame(tabs.getTitleAt(0));
    descriptionWindow.add(tabs);
    descriptionWindow.setSize(width,height);
    Component main = view.getComponent(getMainWindow());
    if (main instanceof Window) descriptionWindow.setLocation(main.getX()+main.getWidth(),main.getY());
    ControlWindow.setVisible(descriptionWindow,true);
  }

  /** The model's applet, null when there is none */
  public LauncherApplet initEmersion() { return model._getApplet(); }

  public void onExit() {
    pause();
    model._freeMemory();
    for (String name : getWindowsList()) {
      Component window = view.getComponent(name);
      if (window instanceof Window) ((Window) window).dispose();
    }
    if (descriptionWindow!=null) descriptionWindow.dispose();
  }
}
