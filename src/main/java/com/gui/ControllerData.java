/*
 * Parses a controller definition from a DataReader that is laid out in numbered sections, and
 * fills page lookup tables and a list of page items. read records the start position, then seeks
 * to section 0 for the name and action flag, to section 1 for the pages and to section 2 for the
 * items. Controller takes the name, page names, maps and default index from this object.
 */
package com.gui;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

class ControllerData
{
    String name;
    String[] pageNames;
    boolean hasAction;
    int defaultIndex;
    int[] ids;
    IntIntMap idToIndex;
    ObjectIntMap<String> nameToIndex;
    PageItem[] pageItems;

    void read(final DataReader source) {
        final int pos = source.getPosition();
        source.seekSection(pos, 0);
        this.name = source.readString();
        this.hasAction = source.readBoolean();
        source.seekSection(pos, 1);
        final short cnt = source.readShort();
        // When the page count is zero or negative, defaultIndex stays -1 and the arrays and maps
        // stay null. Otherwise page 0 is the default.
        this.defaultIndex = -1;
        if (cnt > 0) {
            this.defaultIndex = 0;
            this.ids = new int[cnt];
            this.pageNames = new String[cnt];
            this.idToIndex = new IntIntMap(cnt);
            this.nameToIndex = new ObjectIntMap<String>(cnt);
            for (int i = 0; i < cnt; ++i) {
                final String s = source.readString();
                // A null or empty id leaves ids[i] at 0 and adds no idToIndex entry. A non-numeric
                // id makes parseInt throw NumberFormatException.
                if (s != null && !s.isEmpty()) {
                    this.ids[i] = Integer.parseInt(s);
                    this.idToIndex.put(this.ids[i], i);
                }
                this.pageNames[i] = source.readString();
                // If a page name repeats, it maps to the later index, because put replaces the
                // earlier entry.
                this.nameToIndex.put(this.pageNames[i], i);
            }
        }
        source.seekSection(pos, 2);
        final short pagesCnt = source.readShort();
        if (pagesCnt > 0) {
            this.pageItems = new PageItem[pagesCnt];
            for (int j = 0; j < pagesCnt; ++j) {
                // Each entry is prefixed with its length, so the reader can skip to the next one.
                final int nextPos = source.readShort() + source.getPosition();
                final byte kind = source.readByte();
                final PageItem item = new PageItem();
                item.kind = kind;
                this.pageItems[j] = item;
                final short pageIdsCnt = source.readShort();
                if (pageIdsCnt > 0) {
                    item.pageIds = new int[pageIdsCnt];
                    for (int k = 0; k < pageIdsCnt; ++k) {
                        final String s2 = source.readString();
                        if (s2 != null && !s2.isEmpty()) {
                            item.pageIds[k] = Integer.parseInt(s2);
                        }
                    }
                }
                final short valuesCnt = source.readShort();
                if (valuesCnt > 0) {
                    item.values = new int[valuesCnt];
                    for (int l = 0; l < valuesCnt; ++l) {
                        final String s3 = source.readString();
                        if (s3 != null && !s3.isEmpty()) {
                            item.values[l] = Integer.parseInt(s3);
                        }
                    }
                }
                // Kind 0 carries a text, an int, a float and a flag. Every other kind carries two
                // texts and a count string.
                if (kind == 0) {
                    item.firstText = source.readString();
                    item.intValue = source.readInt();
                    item.number = source.readFloat();
                    item.flag = source.readBoolean();
                }
                else {
                    item.tagText = source.readString();
                    item.secondText = source.readString();
                    final String s4 = source.readString();
                    if (s4 != null && !s4.isEmpty()) {
                        item.count = Integer.parseInt(s4);
                    }
                }
                // readShort runs before getPosition in the sum, so the length counts from the end
                // of the length field. For example, position 102 after that field plus length 20
                // gives nextPos 122.
                source.seek(nextPos);
            }
        }
    }

    static class PageItem
    {
        int kind;
        int[] pageIds;
        int[] values;
        String firstText;
        int intValue;
        float number;
        boolean flag;
        String tagText;
        String secondText;
        int count;
    }
}
