/*
 * Parses a UI package from binary data into items indexed by id and by path-qualified name, plus
 * sprite rectangles and optional pixel hit-test masks; the constructor runs this index parse at
 * once. Item contents are decoded lazily: getItemByUrl, getItem and the loaders call loadItem,
 * which dispatches by item type and may load an item's atlas or glyph images first. Movie clips,
 * fonts and components keep their raw sections from the index parse until then. Atlas, sound and
 * misc items are fetched through loader by a file name prefixed with packageName.
 */
package com.calrivio;

import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.JwQEe;
import com.badlogic.gdx.utils.rnCdJ;

import java.io.UTFDataFormatException;

import unnamed.AssetLoader;
import unnamed.DataFile;
import unnamed.ErrorHandler;
import unnamed.MiscAsset;
import unnamed.SoundAsset;
import unnamed.TextureFile;

public class UiPackage {

    /**
     * Derived from fileName by cutting at the first ".fui", so "Main.fui" gives "Main". It
     * prefixes atlas, sound and misc file names.
     */
    public String packageName = "";

    public String name;
    public String packageId;
    public rnCdJ<PackageItem> items = new rnCdJ<PackageItem>(true, 128, PackageItem.class);
    public JwQEe<String, PackageItem> itemsById = new JwQEe<String, PackageItem>(128);
    public JwQEe<String, PackageItem> itemsByName = new JwQEe<String, PackageItem>(256);

    /**
     * Keyed by the id of the item the rectangle belongs to; each entry also holds its atlas item,
     * resolved when sprites are read.
     */
    public JwQEe<String, SpriteInfo> sprites = new JwQEe<String, SpriteInfo>(32);
    public JwQEe<String, JwQEe<String, String>> branches = new JwQEe<String, JwQEe<String, String>>();

    PendingFiles pendingFiles = new PendingFiles();
    /**
     * Not set by the constructor; it must be assigned before loading any Atlas, Sound or Misc
     * item, including atlases pulled in by images, movie clips and bitmap fonts.
     */
    public AssetLoader loader;

    /**
     * Created on the first movie clip load and reused by toSeconds afterwards.
     */
    IntFloatMap frameTimes;

    private final String fileName;
    public JwQEe<String, UiPackage> packages;

    public UiPackage(String fileName, DataFile data, JwQEe<String, UiPackage> packages) {
        this.fileName = fileName;
        packageName = fileName;
        this.packages = packages;

        int i = packageName.indexOf(".fui");
        if (i != -1) {
            packageName = packageName.substring(0, i);
        }
        // Parsing only the index needs no loader, so load can run here before loader is assigned.
        load(data);
    }

    public void load(DataFile data) {
        byte[] _bytes = data.readBytes();
        BinaryReader bin = new BinaryReader(_bytes, 0, -1);
        try {
            // "FGUI" signature
            if (bin.readInt() != 0x46475549) {
                throw new FuiException("FairyGUI: old package format found in");
            }

            bin.version = bin.readInt();
            bin.skipValue();
            packageId = bin.readString();
            name = bin.readString();
            bin.skip(20);

            // Section offsets used by the later seek calls are relative to this base, so it must
            // be set before any section is read.
            int indexTablePos = bin.position();
            bin.setBase(indexTablePos);

            // Order matters: sprites and pixel hit tests resolve item ids through itemsById, which
            // loadItems fills.
            loadItems(bin, indexTablePos);

            loadSprites(bin, indexTablePos);

            loadPixelHitTests(bin, indexTablePos);

        } catch (UTFDataFormatException e) {
            // Only malformed string data is caught here; FuiException from a bad signature or
            // later parsing propagates to the caller.
            ErrorHandler.handle(e);
        }
    }

    public void loadItems(BinaryReader bin, int indexTablePos) {
        // Section 1 is the item table; each record starts with its length, so after the
        // type-specific fields the reader jumps to the record end and skips any unread trailing
        // fields.
        bin.seek(indexTablePos, 1);

        int count = bin.readCount();
        ItemType[] tmp = ItemType.values();
        for (int i = 0; i < count; i++) {
            // The length counts from just after this int, hence adding the position reached after
            // reading it.
            int nextPos = bin.readInt();
            nextPos += bin.position();

            PackageItem pi = new PackageItem();
            pi.loaded = false;
            pi.owner = this;
            // The type byte indexes ItemType.values(), so the constant order must match the
            // encoding.
            pi.type = tmp[bin.readByte()];
            pi.id = bin.readStringOrNull();
            pi.url = "ui://" + packageId + pi.id;
            pi.name = bin.readStringOrNull();
            pi.path = bin.readStringOrNull();
            pi.file = bin.readStringOrNull();
            bin.skipValue();
            pi.width = bin.readInt();
            pi.height = bin.readInt();

            switch (pi.type) {
                case Image: {
                    // A value of 1 means a nine-slice grid follows and 2 means tiled; other values
                    // read no extra fields.
                    byte scaleOption = bin.readByte();
                    if (scaleOption == 1) {
                        ImageScale9 scale9 = new ImageScale9();
                        scale9.left = bin.readInt();
                        scale9.top = bin.readInt();
                        scale9.right = bin.readInt();
                        scale9.bottom = bin.readInt();
                        scale9.tileGrid = bin.readInt();
                        pi.scale9 = scale9;
                    } else if (scaleOption == 2) {
                        pi.tiled = true;
                    }
                    // Read only to advance the reader; the value is discarded.
                    bin.readBoolean();
                    break;
                }

                case MovieClip: {
                    bin.readBoolean();
                    // Kept unparsed until loadItem; loadMovieClip, loadFont and loadComponent
                    // decode it.
                    pi.rawData = bin.readSection();
                    break;
                }

                case Font: {
                    pi.rawData = bin.readSection();
                    break;
                }

                case Component: {
                    pi.componentType = bin.readByte();
                    pi.rawData = bin.readSection();
                    break;
                }

                case Atlas:
                    // Package-prefixed name, so packageName "Main" and file "a.png" give
                    // "Main_a.png"; the same name is later passed to loader.get.
                    pi.file = packageName + "_" + pi.file;
                    pendingFiles.atlas.rnCdJ(pi.file);
                    break;
                case Sound:
                case Misc:
                    pi.file = packageName + "_" + pi.file;
                    // Sound or Misc items whose path is exactly "/music/" become Misc and are
                    // queued as music; every other Sound or Misc item is queued as sound.
                    if (pi.path.equals("/music/")) {
                        pi.type = ItemType.Misc;
                        pendingFiles.music.rnCdJ(pi.file);
                    } else {
                        pendingFiles.sound.rnCdJ(pi.file);
                    }
                    break;
            }

            bin.seekTo(nextPos);

            addItem(pi);
        }
    }

    /**
     * Every item goes into items and itemsById under its id; only named items also go into
     * itemsByName, under a key formed from path and name.
     */
    private void addItem(PackageItem pi) {
        items.rnCdJ(pi);
        itemsById.rnCdJ(pi.id, pi);
        if (pi.name != null) {
            if (pi.path == null || pi.path.equals("/")) {
                itemsByName.rnCdJ(pi.name, pi);
            } else {
                // A path containing "/" loses only its first character, so path "/icons/" and name
                // "ok" give key "icons/ok". A path with no slash is used whole.
                String v;
                if (pi.path.indexOf("/") == -1)
                    v = pi.path;
                else
                    v = pi.path.substring(1);

                // An empty path has no slash and so yields an empty prefix; such items get no name
                // key at all.
                if (!v.isEmpty()) {
                    itemsByName.rnCdJ(v + pi.name, pi);
                }
            }
        }
    }

    /**
     * Section 2 maps item ids to rectangles inside atlas items; unlike the item table, its count
     * and record lengths are shorts.
     */
    public void loadSprites(BinaryReader bin, int indexTablePos) {
        bin.seek(indexTablePos, 2);
        short cnt = bin.readShort();
        for (int i = 0; i < cnt; i++) {
            int nextPos = bin.readShort();
            nextPos += bin.position();

            String itemId = bin.readStringOrNull();
            String atlasId = bin.readStringOrNull();
            // Resolved now, so the atlas item must already be in itemsById.
            PackageItem atlas = itemsById.rnCdJ(atlasId);
            SpriteInfo sprite = new SpriteInfo();
            sprite.atlasId = atlasId;
            sprite.atlas = atlas;
            sprite.x = bin.readInt();
            sprite.y = bin.readInt();
            sprite.width = bin.readInt();
            sprite.height = bin.readInt();
            sprite.rotated = bin.readBoolean();

            sprites.rnCdJ(itemId, sprite);
            bin.seekTo(nextPos);
        }
    }

    public void loadPixelHitTests(BinaryReader bin, int indexTablePos) {
        // Section 3 is optional; when seek reports it absent, no item gets a hit-test mask.
        if (!bin.seek(indexTablePos, 3)) {
            return;
        }

        short cnt = bin.readShort();
        for (int i = 0; i < cnt; i++) {
            int nextPos = bin.readInt();
            nextPos += bin.position();

            String itemId = bin.readStringOrNull();
            PackageItem pi = itemsById.rnCdJ(itemId);
            // Records for non-image items are skipped whole by the seekTo below.
            if (pi.type == ItemType.Image) {
                PixelHitTestData pt = new PixelHitTestData();
                pt.width = bin.readInt();
                pt.height = bin.readInt();
                // The stored byte is a downscale factor: 2 gives scale 0.5.
                pt.scale = 1.0f / bin.readByte();
                int len = bin.readInt();
                for (int j = 0; j < len; j++) {
                    pt.data[j] = bin.readByte();
                }
                pi.pixelHitTest = pt;
            }

            bin.seekTo(nextPos);
        }
    }

    /**
     * Converts milliseconds to seconds. frameTimes must already be built, which loadMovieClip does
     * first.
     */
    float toSeconds(int v) {
        // Zero returns early, so a zero delay needs no frameTimes lookup.
        if (v == 0) {
            return 0;
        }
        // Millisecond values that came from whole frame counts map back to exact fractions: 41
        // (1000/24 truncated) returns 1/24 second instead of 0.041.
        if (frameTimes.containsKey(v)) {
            return frameTimes.get(v, v / 1000f);
        } else {
            return v / 1000f;
        }
    }

    /**
     * Decodes the raw section into MovieClipData: timing comes from section 0 and frames from
     * section 1, and each frame's time is the running sum of interval plus its delay.
     */
    private void loadMovieClip(PackageItem item) {
        // Table for toSeconds covering 1 to 20 frames at 24, 30 and 60 fps, mapping truncated
        // milliseconds to exact seconds; where truncated values coincide, the later put replaces
        // the earlier entry.
        if (frameTimes == null) {
            frameTimes = new IntFloatMap();
            int[] rates = new int[]{24, 30, 60};
            float f;
            int v;
            for (int i = 1; i <= 20; i++) {
                for (int j = 0; j < 3; j++) {
                    v = i * 1000 / rates[j];
                    f = (float) (i) / rates[j];
                    frameTimes.put(v, f);
                }
            }
        }

        BinaryReader bin = item.rawData;
        // The raw section is consumed here, so this must run once per item; loadItem's loaded flag
        // ensures that.
        item.rawData = null;

        bin.seek(0, 0);
        MovieClipData mcData = new MovieClipData();
        item.movieClip = mcData;

        mcData.interval = toSeconds(bin.readInt());
        mcData.swing = bin.readBoolean();
        mcData.repeatDelay = toSeconds(bin.readInt());

        bin.seek(0, 1);

        // With no frames, frames stays null and totalTime is not set.
        int frameCount = bin.readShort();
        if (frameCount > 0) {
            mcData.frames = new MovieClipData.Frame[frameCount];
            for (int i = 0; i < frameCount; i++) {
                int nextPos = bin.readShort();
                nextPos += bin.position();

                MovieClipData.Frame frame = new MovieClipData.Frame();
                frame.addX = bin.readInt();
                frame.addY = bin.readInt();
                frame.spriteWidth = bin.readInt();
                frame.spriteHeight = bin.readInt();
                frame.delay = toSeconds(bin.readInt());
                String spriteId = bin.readStringOrNull();

                if (spriteId != null) {
                    SpriteInfo sprite = sprites.rnCdJ(spriteId);
                    // The frame's texture comes from its sprite's atlas, which is loaded first if
                    // needed.
                    loadItem(sprite.atlas);
                    frame.texture = new TextureRegion(sprite.atlas.texture, sprite.x, sprite.y, sprite.width,
                            sprite.height, sprite.rotated);
                }

                mcData.frames[i] = frame;
                bin.seekTo(nextPos);
            }

            // Times accumulate, so interval 0.1 with delays 0, 0.2 and 0 gives frame times 0.1,
            // 0.4 and 0.5.
            float totalTime = 0;
            for (int i = 0; i < mcData.frames.length; i++) {
                MovieClipData.Frame frame = mcData.frames[i];
                totalTime += mcData.interval + frame.delay;
                frame.time = totalTime;
            }

            // Swing plays back to the start by appending reversed copies of all frames except the
            // last: A, B, C becomes A, B, C, B, A, giving five frames from three.
            if (mcData.swing) {
                MovieClipData.Frame[] oldFrames = mcData.frames;
                int oldCount = oldFrames.length;
                mcData.frames = new MovieClipData.Frame[oldCount * 2 - 1];
                for (int i = 0; i < oldCount; i++) {
                    mcData.frames[i] = oldFrames[i];
                }
                for (int i = 0; i < oldCount - 1; i++) {
                    // Copies rather than shared frames, because each copy gets its own later time,
                    // continuing the running total.
                    MovieClipData.Frame frame = new MovieClipData.Frame(oldFrames[oldCount - 2 - i]);
                    totalTime += mcData.interval + frame.delay;
                    frame.time = totalTime;
                    mcData.frames[oldCount + i] = frame;
                }
            }

            mcData.totalTime = totalTime;
        }

    }

    /**
     * Looked up by the package-prefixed file name built in loadItems.
     */
    private void loadSound(PackageItem item) {
        item.sound = loader.get(item.file, SoundAsset.class);
    }

    private void loadMisc(PackageItem item) {
        item.gameConfig = loader.get(item.file, MiscAsset.class);
    }

    /**
     * Reads component data from the raw section in two passes, then picks className: the name from
     * componentType when positive, else "Component", with an xml className attribute taking
     * precedence.
     */
    public void loadComponent(PackageItem pi) {
        try {
            pi.componentData = new ComponentData();
            pi.componentData.read(pi.rawData, this);
            pi.componentData.readChildren(pi.componentType, pi.rawData);

            pi.className = pi.type.name();
            if (pi.componentType > 0) {
                pi.className = ComponentType.values()[pi.componentType].name();
            } else {
                pi.className = ComponentType.Component.name();
            }
            if (pi.componentData.xml != null) {
                pi.className = pi.componentData.xml.rnCdJ("className", pi.className);
            }
            // Released only after a successful read; on failure the raw section remains.
            pi.rawData = null;

        } catch (FuiException e) {
            // Adds the component name to the error, then rethrows the same exception.
            e.appendInfo("in Component:" + pi.name);
            throw e;
        }
    }

    /**
     * Handles Image items: the item's own sprite rectangle is cut from its atlas texture, and the
     * atlas is loaded first.
     */
    public void loadAtlas(PackageItem item) {
        SpriteInfo sprite = sprites.rnCdJ(item.id);
        loadItem(sprite.atlas);

        int width = sprite.width;
        int height = sprite.height;
        item.texture = sprite.atlas.texture;
        item.sprite = new TextureRegion(sprite.atlas.texture,
                sprite.x, sprite.y, width, height,
                sprite.rotated);
        // Replaces the "Image" class name that loadItem set.
        if (item.scale9 != null) {
            item.className = "Scale9Sprite";
        }

    }

    /**
     * Section 0 holds font flags and metrics, and section 1 holds glyphs. A bitmap font cuts every
     * glyph from the single sprite stored under the font's id, while other fonts take each glyph
     * from a separate image item.
     */
    public void loadFont(PackageItem item) {
        FontData font = new FontData(item);
        item.font = font;
        BinaryReader bin = item.rawData;

        bin.seek(0, 0);
        boolean isBmpFont = bin.readBoolean();
        font.canTint = bin.readBoolean();
        font.resizable = bin.readBoolean();
        bin.readBoolean();
        font.lineHeight = bin.readInt();
        font.glyphAdvance = bin.readInt();
        font.size = bin.readInt();

        SpriteInfo bs = null;
        TextureFile mainTexture = null;
        int mainSpriteW = 0, mainSpriteH = 0;

        if (isBmpFont) {
            bs = sprites.rnCdJ(item.id);
            loadItem(bs.atlas);
            mainTexture = bs.atlas.texture;
            mainSpriteW = bs.width;
            mainSpriteH = bs.height;
            mainSpriteW /= mainTexture.getWidth();
            mainSpriteH /= mainTexture.getHeight();
        }

        bin.seek(0, 1);

        float maxGlyphHeight = 0;
        int glyphCnt = bin.readInt();
        for (int i = 0; i < glyphCnt; i++) {
            int nextPos = bin.readShort();
            nextPos += bin.position();
            GlyphData ge = new GlyphData();
            char ch = bin.readChar();
            // Added before its fields are read; the same object is filled in below.
            font.glyphs.rnCdJ(ch, ge);

            String glyphValue = bin.readStringOrNull();
            int xOfs = bin.readInt();
            int yOfs = bin.readInt();
            ge.ch = ch;
            ge.x = bin.readInt();
            ge.y = bin.readInt();
            ge.width = bin.readInt();
            ge.height = bin.readInt();
            ge.advance = bin.readInt();
            ge.channel = bin.readByte();

            if (isBmpFont) {
                ge.lineHeight = font.size;

                // For a rotated sprite the glyph offsets are rotated too: x comes from yOfs, y is
                // counted back from the sprite height, and width and height swap.
                if (bs.rotated) {
                    ge.region = new TextureRegion(mainTexture, yOfs + bs.x,
                            bs.height - xOfs - (int) ge.width + bs.y, (int) ge.height, (int) ge.width, bs.rotated);
                } else {
                    ge.region = new TextureRegion(mainTexture, xOfs + bs.x,
                            yOfs + bs.y, (int) ge.width, (int) ge.height, bs.rotated);
                }
                font.addTexture(mainTexture);
            } else {
                // Here the glyph string is the id of the image item holding the glyph, and that
                // image's size replaces the stored width and height.
                PackageItem charImg = itemsById.rnCdJ(glyphValue);
                loadItem(charImg);

                ge.region = charImg.sprite;
                ge.width = charImg.width;
                ge.height = charImg.height;

                font.addTexture(charImg.texture);

                // A zero advance falls back to the font's glyphAdvance, else to the glyph width;
                // with both zero and width 12 the advance is 12.
                if (ge.advance == 0) {
                    if (font.glyphAdvance != 0) {
                        ge.advance = font.glyphAdvance;
                    } else {
                        ge.advance = ge.width;
                    }
                }

                if (maxGlyphHeight < ge.height) {
                    maxGlyphHeight = ge.height;
                }

                // Each glyph's line height is at least the font line height.
                ge.lineHeight = (ge.height < font.lineHeight) ? font.lineHeight : ge.height;
            }

            bin.seekTo(nextPos);
        }

        // Only non-bitmap glyphs update maxGlyphHeight, so a bitmap font with lineHeight 0 keeps
        // 0.
        if (font.lineHeight == 0) {
            font.lineHeight = maxGlyphHeight;
        }
        // A zero size falls back to the line height just settled.
        if (font.size == 0) {
            font.size = font.lineHeight;
        }
        font.build();
    }

    /**
     * Despite the parameter name, the lookup is by item id in itemsById; an unknown key throws
     * rather than returning null.
     */
    public PackageItem getItemByUrl(String url) {
        PackageItem realItem = itemsById.rnCdJ(url);
        if (realItem == null) {
            throw new FuiException("getItemByUrl not found item:" + url + ", in pkg:" + name);
        }

        if (!realItem.loaded) {
            loadItem(realItem);
        }

        return realItem;
    }

    public boolean hasItem(String value) {
        return itemsByName.WnBqb(value);
    }

    /**
     * The name must be the key built by addItem, such as "icons/ok"; missing names throw.
     */
    public PackageItem getItem(String name) {
        PackageItem pi = itemsByName.rnCdJ(name);
        if (pi == null) {
            throw new FuiException("get UIPackageItem failed:" + name);
        }

        if (!pi.loaded) {
            loadItem(pi);
        }
        return pi;
    }

    /**
     * Returns at once for an item already marked loaded. The flag is set before dispatch, so
     * nested and repeated loadItem calls on the same item do nothing, and an item whose load
     * throws stays marked loaded.
     */
    public void loadItem(PackageItem item) {
        if (item.loaded) {
            return;
        }

        item.loaded = true;

        // Default class name; loadAtlas and loadComponent may replace it.
        item.className = item.type.name();
        switch (item.type) {
            case Image: {
                loadAtlas(item);
                break;
            }
            case MovieClip:
                loadMovieClip(item);
                break;
            case Font:
                loadFont(item);
                break;
            case Component:
                loadComponent(item);
                break;
            case Atlas:
                item.texture = loader.get(item.file, TextureFile.class);
                break;
            case Sound:
                loadSound(item);
                break;
            case Misc:
                loadMisc(item);
                break;
        }
    }

    /**
     * File names queued by loadItems per kind, each already prefixed with packageName.
     */
    public static class PendingFiles {
        rnCdJ<String> music = new rnCdJ<String>(String.class);
        rnCdJ<String> sound = new rnCdJ<String>(String.class);
        rnCdJ<String> atlas = new rnCdJ<String>(String.class);
    }
}
