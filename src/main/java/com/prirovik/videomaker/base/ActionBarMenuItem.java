package com.prirovik.videomaker.base;

import android.support.v7.view.menu.ActionMenuItem;
import android.view.Menu;

import com.prirovik.videomaker.VideoMakerApplication;

/**
 * The menu item that ActionBar reports for a click on one of its buttons; only the id is read.
 */
public class ActionBarMenuItem extends ActionMenuItem {

  public ActionBarMenuItem(int id) {
    // Uses the application context, so no activity is needed. Group, order and title are left
    // empty.
    super(VideoMakerApplication.getAppContext(), Menu.NONE, id, Menu.NONE, Menu.NONE, null);
  }
}
