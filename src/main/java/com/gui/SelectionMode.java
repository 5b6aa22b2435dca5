/*
 * Four selection modes: single, multiple, multiple by single click, or none.
 */
package com.gui;

enum SelectionMode {
   Single,
   Multiple,
   Multiple_SingleClick,
   None;
}
