// Stand-in for the EJS library's View: the named elements of a simulation's window.
package org.colos.ejs.library;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import org.colos.ejs.library.control.ControlElement;

public abstract class View {
  private final Map<String,ControlElement> elements = new HashMap<String,ControlElement>();

  protected ControlElement addElement(String name,ControlElement element) {
    elements.put(name,element);
    return element;
  }

  public ControlElement getConfigurableElement(String name) { return elements.get(name); }

  public Component getComponent(String name) {
    ControlElement element = elements.get(name);
    return element==null ? null : element.getComponent();
  }

  /** Clears what the view has drawn so far */
  public abstract void reset();

  /** Shows the model's current values */
  public abstract void update();
}
