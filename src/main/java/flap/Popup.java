/*
 * Models the context menu for the designer canvas: the seven item strings, which of them apply,
 * the highlighted item, and the state or transition they act on. setState or setTransition enable
 * the items that fit the clicked object, invalidateAll clears them, and takeAction applies the
 * item in hasFocus to the parent Desktop. The first five items act on states and the last two on
 * transitions, so item indexes match the constants.
 */
package flap;

import java.awt.Point;

class Popup
{
  static final int MAKE_INITIAL = 0;
  static final int MAKE_FINAL = 1;
  static final int MAKE_NONFINAL = 2;
  static final int RENAME_STATE = 3;
  static final int REMOVE_STATE = 4;
  static final int RENAME_TRANSITION = 5;
  static final int REMOVE_TRANSITION = 6;
  /**
   * Counts of transition and state items, splitting theItems into its two groups.
   */
  static int NO_OF_TRANS_ITEMS = 2;
  static int NO_OF_STATE_ITEMS = 5;


  Desktop parent;
  /**
   * Text offsets inside an item cell, used by writeHere.
   */
  int offx = 9, offy = 5;
  String[] theItems = {"Make This State Initial",
		       "Make This State Final",
		       "Make This State Non-Final",
		       "Rename This State",
		       "Remove This State",
		       "Rename This Transition",
		       "Remove This Transition"};
  /**
   * Parallel to theItems; only items marked true have an effect in takeAction.
   */
  boolean[] isValid;
  /**
   * hasFocus is the index of the highlighted item, or -1 for none.
   */
  int stateItemsCounter, transItemsCounter, itemsCounter, height, width, hasFocus;
  Point p;
  State s = null;
  Transition t = null;
  boolean rename = false;
  Popup(Desktop parent)
  {
    this.parent = parent;
    itemsCounter = theItems.length;
    stateItemsCounter = NO_OF_STATE_ITEMS;
    transItemsCounter = NO_OF_TRANS_ITEMS;
    isValid = new boolean[itemsCounter];
    width = Params._p_width;
    p = new Point(0,0);
    height = Params._p_height;
    invalidateAll();
  }

  /**
   * Enables either Make Final or Make Non-Final to match the state, and Make Initial only when the
   * state is not already initial. Flags are only turned on here, so invalidateAll must run first
   * to drop flags left from an earlier object.
   */
  public void setState(State s)
  {
    this.s = s;
    if (s.isFinal)
      isValid[MAKE_NONFINAL] = true;
    else isValid[MAKE_FINAL] = true;
    if (s != parent.initialState)
      isValid[MAKE_INITIAL] = true;
    isValid[REMOVE_STATE] = true;
    isValid[RENAME_STATE] = true;
  }
  public void setTransition(Transition t)
  {
    this.t = t;
    isValid[RENAME_TRANSITION] = true;
    isValid[REMOVE_TRANSITION] = true;
  }
  public void invalidateAll()
  {
    hasFocus = -1;
    s = null;
    t = null;
    for (int i = 0; i < itemsCounter; i++)
      isValid[i] = false;
  }
  /**
   * Returns true when the Desktop was changed; an item acts only when it is valid and its state or
   * transition is set.
   */
  public boolean takeAction()
  {
    int i;
    boolean changed = false;
    Transition t1;
    switch (hasFocus)
    {
     case MAKE_INITIAL:
      if (isValid[MAKE_INITIAL] && s != null)
      { // make this state initial
        parent.initialState = s;
        s.rename = false;
        changed = true;
      }
      break;
     case MAKE_FINAL:
      if (isValid[MAKE_FINAL] && s != null)
      { // make this state final
        s.isFinal = true;
        s.rename = false;
        changed = true;
      }
      break;
     case MAKE_NONFINAL:
      if (isValid[MAKE_NONFINAL] && s != null)
      { // make this state not final
        s.isFinal = false;
        s.rename = false;
        changed = true;
      }
      break;
     case RENAME_STATE:
      if (isValid[RENAME_STATE] && s != null)
      {
        // The state is only selected and flagged for renaming here.
        parent.selectedState = s;
        parent.selectedState.rename = true;
        changed = true;
      }
      rename = false;
      break;
     case REMOVE_STATE:
      if (isValid[REMOVE_STATE] && s != null)
      {
        // i advances only when the transition is kept, so after a removal the element that moves
        // into index i is checked as well.
        for (i = 0; i < parent.theTransitions.size();)
        {
          t1 = (Transition)(parent.theTransitions.elementAt(i));
          if (t1.from == s || t1.to == s)
            parent.removeTransition(t1);
          else i++;
        }
        // Removing the initial state leaves the machine with no initial state until another one is
        // chosen.
        if (s == parent.initialState)
          parent.initialState = null;
        parent.theStates.removeElement(s);
        s.rename = false;
        changed = true;
      }
      // Relabelling runs whenever auto-relabel is on, even if no state was removed.
      if (parent.autoRelabel) parent.relabel();
      break;
     case RENAME_TRANSITION:
      if (isValid[RENAME_TRANSITION] && t != null)
      {
        parent.selectedTransition = t;
        parent.selectedTransition.rename = true;
        changed = true;
      }
      break;
     case REMOVE_TRANSITION:
      if (isValid[REMOVE_TRANSITION] && t != null)
      {
        parent.removeTransition(t);
        t.rename = false;
        changed = true;
      }
      break;
     default://just return the renaming Flags to false
      if (s != null) s.rename = false;
      if (t != null) t.rename = false;
      break;
    }
    return changed;
  }
  public void setLocation(int x, int y)
  {
    p.x = x;
    p.y = y;
  }
  public Point writeHere(int i)
  {
    // Gives the text baseline for item i, one cell height per item below the top, shifted by offx
    // and offy; with p at (100, 200) and height 20, item 2 is drawn at (109, 255).
    int px = p.x + offx, py = (p.y + (i + 1) * height) - offy;
    return new Point(px, py);
  }
}
