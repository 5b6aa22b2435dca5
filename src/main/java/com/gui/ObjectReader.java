/*
 * Contract for objects that fill their fields from a DataReader and a format version.
 */
package com.gui;

interface ObjectReader {
   void read(DataReader reader, int version);
}
