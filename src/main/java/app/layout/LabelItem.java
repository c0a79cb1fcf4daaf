package app.layout;

import app.geom.LabelBox;

/** The drawn part of a label: its size and the box it was last put in. */
public class LabelItem {
  private final LabelSize size;
  private LabelBox box;

  public LabelItem(LabelBox box) {
    this.size = new LabelSize(box.width, box.height);
    this.box = box;
  }

  public LabelSize getSize() {
    return size;
  }

  public LabelBox getBox() {
    return box;
  }

  public void setBox(LabelBox box) {
    this.box = box;
  }
}
