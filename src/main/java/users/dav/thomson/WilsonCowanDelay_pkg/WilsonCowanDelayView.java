/*
 * Builds the model's window out of Swing parts and registers each under a name through addElement,
 * so callers can find a component and set its properties by string. The constructor either puts
 * everything in a new JFrame or, when asked to replace "plottingFrame" for an owner frame, hands
 * over the bare content panel. Each update appends the model's t with U, V, avgE and avgI to four
 * series that feed two charts, then runs every refresh action in _shows to redraw the play button
 * icon and the a to d fields. reset clears the series and any unconfirmed typing.
 */
package users.dav.thomson.WilsonCowanDelay_pkg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.swing.ControlWindow;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * The window of the model: the two plots with their trails, the buttons and the fields a, b, c, d.
 * Given a window name and an owner frame, that window is made as a panel for the caller to hold.
 */
class WilsonCowanDelayView extends View {
  private final WilsonCowanDelaySimulation _simulation;
  private final WilsonCowanDelay _model;
  /**
   * trailV and trailU feed the top chart, with trailV as series 0 because plot adds it first.
   */
  private final XYSeries trailU = new XYSeries("U"), trailV = new XYSeries("V");
  private final XYSeries avgETrail = new XYSeries("avgE"), avgITrail = new XYSeries("avgI");
  /**
   * Refresh actions of the play button and of each field, run after every update.
   */
  private final List<Runnable> _shows = new ArrayList<Runnable>();
  /**
   * Fields with keystrokes not yet confirmed by Enter; their refresh leaves the text alone so
   * update does not overwrite the user's typing.
   */
  private final Set<JTextField> _edited = new HashSet<JTextField>();

  public WilsonCowanDelayView(WilsonCowanDelaySimulation _sim,String _replaceName,Frame _replaceOwnerFrame) {
    _simulation = _sim;
    // The simulation's model must be a WilsonCowanDelay, or this cast throws ClassCastException.
    _model = (WilsonCowanDelay) _sim.getModel();
    JPanel content = new JPanel();
    content.setLayout(new BoxLayout(content,BoxLayout.Y_AXIS));
    // Both conditions are needed; a null owner, or any other name, gets a frame of its own.
    if ("plottingFrame".equals(_replaceName) && _replaceOwnerFrame!=null) {
      // The name stays "plottingFrame" but stands for the panel, and only "size" is handled,
      // because the title belongs to the caller's frame.
      addElement("plottingFrame",new ControlElement(content,(property,value) -> {
        if (property.equals("size")) content.setPreferredSize(size(value));
      }));
    }
    else {
      JFrame frame = new JFrame();
      frame.setContentPane(content);
      addElement("plottingFrame",new ControlElement(frame,(property,value) -> {
        if (property.equals("title")) frame.setTitle(value);
        else if (property.equals("size")) frame.setSize(size(value));
      }));
      // Shown through ControlWindow.setVisible rather than frame.setVisible.
      ControlWindow.setVisible(frame,true);
    }
    content.add(plot("wilsoncowanPanel","trailV",trailV,"trailU",trailU));
    JPanel buttonsPanel = panel("buttonsPanel",new BorderLayout());
    JPanel controlPanel = panel("controlPanel",new GridLayout(1,2));
    controlPanel.add(playPauseButton());
    controlPanel.add(button("resetButton",() -> _model._method_for_resetButton_action()));
    buttonsPanel.add(controlPanel,BorderLayout.WEST);
    JPanel paramPanel = panel("paramPanel",new GridLayout(1,8));
    paramPanel.add(label("aFieldLabel"));
    paramPanel.add(field("aField",() -> _model.a,value -> _model.a = value));
    paramPanel.add(label("bLabel"));
    paramPanel.add(field("bField",() -> _model.b,value -> _model.b = value));
    paramPanel.add(label("cLabel"));
    paramPanel.add(field("cField",() -> _model.c,value -> _model.c = value));
    paramPanel.add(label("dLabel"));
    paramPanel.add(field("dField",() -> _model.d,value -> _model.d = value));
    buttonsPanel.add(paramPanel,BorderLayout.CENTER);
    // Capping the height at the preferred height makes BoxLayout give all extra vertical space to
    // the two charts, not to the row of buttons.
    buttonsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,buttonsPanel.getPreferredSize().height));
    content.add(buttonsPanel);
    content.add(plot("networkPanel","avgETrail",avgETrail,"avgITrail",avgITrail));
  }

  @Override
  public void reset() {
    // After the clear, the next update adds each series' first point again.
    for (XYSeries trail : new XYSeries[] { trailU, trailV, avgETrail, avgITrail }) trail.clear();
    // Typing that was never confirmed is dropped, so the fields show the model's values again.
    _edited.clear();
  }

  @Override
  public void update() {
    trailU.add(_model.t,_model.U);
    trailV.add(_model.t,_model.V);
    avgETrail.add(_model.t,_model.avgE);
    avgITrail.add(_model.t,_model.avgI);
    // This runs after the points are added, so the icon and fields match the same state the charts
    // show.
    for (Runnable show : _shows) show.run();
  }

  /**
   * Parses "width,height": "640, 250" gives 640x250 because each part is trimmed; a missing comma
   * throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
   * NumberFormatException.
   */
  static private Dimension size(String value) {
    String[] parts = value.split(",");
    return new Dimension(Integer.parseInt(parts[0].trim()),Integer.parseInt(parts[1].trim()));
  }

  static private ImageIcon icon(String path) { return new ImageIcon(ResourceLoader.getResource(path)); }

  private JPanel panel(String name,java.awt.LayoutManager layout) {
    JPanel panel = new JPanel(layout);
    // Panels take no properties; they are registered only so getComponent can find them by name.
    addElement(name,new ControlElement(panel,(property,value) -> { }));
    return panel;
  }

  private ChartPanel plot(String name,String name1,XYSeries trail1,String name2,XYSeries trail2) {
    XYSeriesCollection data = new XYSeriesCollection();
    data.addSeries(trail1);
    data.addSeries(trail2);
    // The chart has no title and no y-axis label, and its x axis is labelled t; the "title"
    // property sets the title later.
    JFreeChart chart = ChartFactory.createXYLineChart(null,"t",null,data);
    ChartPanel panel = new ChartPanel(chart);
    panel.setPreferredSize(new Dimension(640,250));
    addElement(name,new ControlElement(panel,(property,value) -> {
      if (property.equals("title")) chart.setTitle(value);
    }));
    // The series names get a null component and ignore their properties, so getComponent returns
    // null for them.
    addElement(name1,new ControlElement(null,(property,value) -> { }));
    addElement(name2,new ControlElement(null,(property,value) -> { }));
    return panel;
  }

  private JButton playPauseButton() {
    JButton button = new JButton();
    ImageIcon[] images = new ImageIcon[2]; // shown while paused, while playing
    // Until an image property arrives the chosen slot is null, and the button shows no icon.
    Runnable show = () -> button.setIcon(images[_simulation.isPlaying() ? 1 : 0]);
    button.addActionListener(event -> {
      if (_simulation.isPlaying()) _model._method_for_playPauseButton_actionOff();
      else _model._method_for_playPauseButton_actionOn();
      // Redraws at once, because a paused simulation runs no update that would refresh the icon.
      show.run();
    });
    _shows.add(show);
    addElement("playPauseButton",new ControlElement(button,(property,value) -> {
      // "imageOn" fills the slot shown while paused, and "imageOff" the slot shown while playing.
      if (property.equals("imageOn")) images[0] = icon(value);
      else if (property.equals("imageOff")) images[1] = icon(value);
      show.run();
    }));
    return button;
  }

  private JButton button(String name,Runnable action) {
    JButton button = new JButton();
    button.addActionListener(event -> action.run());
    addElement(name,new ControlElement(button,(property,value) -> {
      if (property.equals("image")) button.setIcon(icon(value));
    }));
    return button;
  }

  private JLabel label(String name) {
    JLabel label = new JLabel();
    addElement(name,new ControlElement(label,(property,value) -> {
      if (property.equals("text")) label.setText(value);
    }));
    return label;
  }

  /** A number field: Enter sets the model's variable; text that is no number is refused */
  private JComponent field(String name,DoubleSupplier variable,DoubleConsumer setVariable) {
    JTextField field = new JTextField();
    // A one-element array, so the "format" property can swap the pattern that the refresh lambda
    // reads. Locale.US makes '.' the decimal separator, so "0.###" shows -1 as "-1", 0.5 as "0.5"
    // and 0.12345 as "0.123".
    DecimalFormat[] format = { new DecimalFormat("0.###",DecimalFormatSymbols.getInstance(Locale.US)) };
    Runnable show = () -> {
      if (!_edited.contains(field)) field.setText(format[0].format(variable.getAsDouble()));
    };
    field.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent event) {
        // The Enter that confirms an edit is not counted as typing, so it does not mark the field
        // again.
        if (event.getKeyChar()!='\n') _edited.add(field);
      }
    });
    field.addActionListener(event -> {
      // The mark is removed before parsing, so the refresh below rewrites the text whether or not
      // the parse succeeds.
      _edited.remove(field);
      // Surrounding spaces are trimmed. Text such as "half" throws, and the model keeps its old
      // value; the refresh then puts that old value back in the field.
      try { setVariable.accept(Double.parseDouble(field.getText().trim())); }
      catch (NumberFormatException exc) { }
      show.run();
    });
    _shows.add(show);
    addElement(name,new ControlElement(field,(property,value) -> {
      if (property.equals("format")) format[0] = new DecimalFormat(value,DecimalFormatSymbols.getInstance(Locale.US));
      else if (property.equals("tooltip")) field.setToolTipText(value);
      // Every property, "format" and "tooltip" or any other, refreshes the text.
      show.run();
    }));
    return field;
  }
}
