/*
 * A Node that draws one textured quad from a sprite region, with colour tint, flips, blend factors
 * and a partial fill along one axis for progress displays. Texture and size come from loadData or
 * loadTexture and styling from applyState, and these mostly mark state dirty. updateVertices then
 * rebuilds the vertex array in a fixed order (colour, flip, fill, aspect scaling, then positions
 * through the layout and camera matrices) before draw hands it to the batch's mesh. localize swaps
 * the texture per language while keeping the preferred width.
 */
package com.gui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

public class ScalableImage extends Node {

	/**
	 * Four vertices of five floats; x and y sit at offsets 0 and 1 of each vertex and the packed
	 * colour at 2, the rest being filled by the region.
	 */
	private float [] vertices = new float[4 * 5];
	private int srcBlend = GL20.GL_SRC_ALPHA;
	private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * Fill origin from the image options; 0 anchors a partial fill at the left or bottom, any
	 * other value at the right or top.
	 */
	private int vertexOffset = 0;
	
	private SpriteRegion region;
	private String textureName;
	private StretchDirection stretch;
	/**
	 * Visible fraction along the stretch direction, 1 showing the whole image; only used when
	 * stretch is set.
	 */
	private float progress = 1.0f;
	private boolean progressDirty = false;
	private boolean keepAspect;
	private boolean flipX = false;
	private boolean flipY = false;
	private boolean flipDirty = false;
	private boolean useRootTransform = false;
	
	/**
	 * Translations saved by a default localize call and reused when it is later called with null.
	 */
	Localization.Translations defaultTranslations;
	
	public ScalableImage() {
	}
	
	public ScalableImage(String textureName) {
		loadTexture(textureName);
	}
	
	@Override
	void loadData(RegionData ref) {
		textureName = ref.name;
		region = ref.region;
		width = ref.width;
		height = ref.height;
		layout.width = ref.width;
		layout.height = ref.height;
		region.fillVertices(vertices, 0);
		flipDirty = true;
		// Invalidates the cached layout version so the next updateVertices rebuilds the positions.
		layoutVersion = -1;
		keepAspect = ref.keepAspect;
		if (keepAspect) region.update();
	}
	
	@Override
	void applyState(WidgetState ref) {
		super.applyState(ref);
		if (ref.imageOptions != null) {
			ImageOptions options = ref.imageOptions;
			if (options.hasColor) {
				setColor(options.color);
			}
			stretch = options.fillMethod;
			vertexOffset = options.fillOrigin;
			// Flips are reset first so that an option with no flip clears an earlier one;
			// flipDirty defers applying them to updateVertices.
			flipX = false;
			flipY = false;
			switch (options.flip) {
			case Horizontal:
				flipX = true;
				break;
			case Vertical:
				flipY = true;
				break;
			case Both:
				flipX = true;
				flipY = true;
				break;
			}
			flipDirty = true;
		}
	}
	
	public void loadTexture(String textureName) {
		// Registered regions take priority; a name not found there is loaded as a whole texture
		// from the asset manager.
		RegionData ref = App.regions.get(textureName);
		if (ref != null) {
			// Reloading is skipped when the same region is already shown, keeping any size set
			// since.
			if (this.textureName == null || !this.textureName.equals(ref.name)) {
				loadData(ref);
				layoutVersion = -1;
			}
			return;
		}
		if (this.textureName == null || !this.textureName.equals(textureName)) {
			this.textureName = textureName;
			Texture tex = App.assets.get(textureName, Texture.class);
			region = new SpriteRegion(tex, 0, 0, tex.getWidth(), tex.getHeight(), false);
			width = region.regionWidth;
			height = region.regionHeight;
			layout.width = width;
			layout.height = height;
			region.fillVertices(vertices, 0);
			// The fresh vertices carry no flip yet, so the current flags are applied at once.
			region.applyFlipX(vertices, 0, flipX);
			region.applyFlipY(vertices, 0, flipY);
			layoutVersion = -1;
		}
	}
	
	@Override
	public void updateVertices() {
		if (vertexDirty) {
			vertexDirty = false;
			// Clearing that bit keeps the packed colour from forming a NaN float, the same mask
			// libGDX uses for packed colours.
			int intBits = packedColor & 0xFEFFFFFF;
			float fcolor = Float.intBitsToFloat(intBits);
			vertices[2] = fcolor;
			vertices[2+5] = fcolor;
			vertices[2+5*2] = fcolor;
			vertices[2+5*3] = fcolor;
		}
		if (flipDirty) {
			flipDirty = false;
			region.applyFlipX(vertices, 0, flipX);
			region.applyFlipY(vertices, 0, flipY);
		}
		// Positions are rebuilt only when the layout changed or the progress moved.
		if (layoutVersion != layout.version || progressDirty) {
			if (progressDirty) {
				if (stretch == StretchDirection.Horizontal) {
					region.fillHorizontal(vertices, vertexOffset, 0, progress);
				}
				else if (stretch == StretchDirection.Vertical) {
					region.fillVertical(vertices, vertexOffset, 0, progress);
				}
				progressDirty = false;
			}
			if (keepAspect) {
				float scaleX = layout.width / region.regionWidth;
				float scaleY = layout.height / region.regionHeight;
				region.scaleVertices(vertices, 0, scaleX, scaleY);
			}
			layoutVersion = layout.version;
			// Ratios of the laid-out size to the natural size, folded into the matrix columns
			// below.
			float sx = layout.width / width;
			float sy = layout.height / height;
			AffineMatrix m = layout.matrix;
			if (useRootTransform) {
				m = App.layout.matrix;
			}
			float a = m.a * sx;
			float b = m.b * sx;
			float c = m.c * sy;
			float d = m.d * sy;
			float tx = m.tx;
			float ty = m.ty;
			float x0 = 0, x1 = width, y1 = height;
			float y0 = 0;
			// Horizontal fill with origin 0 pulls in the right edge, otherwise the left: width 200
			// and progress 0.25 give x from 0 to 50, or from 150 to 200.
			if (stretch == StretchDirection.Horizontal) {
				if (vertexOffset == 0) {
					x1 = x0 + width * progress;
				}
				else {
					x0 = width - width * progress;
				}
			}
			else if (stretch == StretchDirection.Vertical) {
				// Vertical fill keeps the top edge when the origin is nonzero and the bottom edge
				// when it is 0.
				if (vertexOffset != 0) {
					y0 = height - height * progress;
				}
				else {
					y1 = y0 + height * progress;
				}
			}
			vertices[0] = a * x0 + c * y0 + tx;
			vertices[1] = b * x0 + d * y0 + ty;
			vertices[5] = a * x1 + c * y0 + tx;
			vertices[6] = b * x1 + d * y0 + ty;
			vertices[10] = a * x1 + c * y1 + tx;
			vertices[11] = b * x1 + d * y1 + ty;
			vertices[15] = a * x0 + c * y1 + tx;
			vertices[16] = b * x0 + d * y1 + ty;
			// Corners are finally taken through the camera's combined matrix, so the array ends in
			// clip space.
			GameUtils.transformQuad(vertices, 0, App.camera.combined);
		}
	}

	@Override
	public void draw(Batch batch) {
		if (region == null) return;
		batch.useMesh(batch.mesh);
		batch.mesh.render(region.texture, drawMode, srcBlend, dstBlend, vertices, 5*4);
		if (keepAspect) {
			batch.flush();
		}
	}
	
	/**
	 * Ignored unless a stretch direction is set; texture coordinates are cut at once, and the
	 * dirty flag makes updateVertices cut them again and move the corners.
	 */
	public void setProgress(float value) {
		if (stretch == StretchDirection.Horizontal) {
			progress = value;
			region.fillHorizontal(vertices, vertexOffset, 0, value);
			progressDirty = true;
		}
		else if (stretch == StretchDirection.Vertical) {
			progress = value;
			region.fillVertical(vertices, vertexOffset, 0, value);
			progressDirty = true;
		}
	}

	@Override
	protected void updateDrawMode() {
		// Follows the camera's shader mode when the global mode is used, else the node's own
		// default.
		if (useGlobalDrawMode) {
			drawMode = App.camera.shaderMode;
		}
		else {
			drawMode = defaultDrawMode;
		}
	}

	@Override
	public void setTexture(String texture) {
		if (texture != null) {
			loadTexture(texture);
		}
	}
	
	@Override
	public String getTextureName() {
		return textureName;
	}
	
	@Override
	public void setBlend(BlendMode blend) {
		srcBlend = blend.srcFactor;
		dstBlend = blend.dstFactor;
	}
	
	public void setUseRootTransform(boolean useRootTransform) {
		this.useRootTransform = useRootTransform;
	}
	
	/** An image drawn with the root transform covers its box on the stage itself. */
	@Override
	public boolean hit(float x, float y) {
		if (!useRootTransform) return super.hit(x, y);
		// Inclusive test against the laid-out size, with no scale or pivot applied.
		return x >= 0 && y >= 0 && x <= layout.width && y <= layout.height;
	}
	
	@Override
	public boolean localize(Localization.Translations translations, boolean isDefault) {
		// A null set falls back to the saved defaults; a default set is stored and gets the
		// current texture as its "en" entry when it has none.
		if (translations == null) {
			translations = defaultTranslations;
		}
		else if (isDefault) {
			defaultTranslations = translations;
			if (!translations.map.containsKey("en")) {
				if (textureName != null) {
					translations.map.put("en", textureName);
				}
			}
			refreshLayout();
		}
		if (translations != null) {
			String lang = App.getLanguage();
			String texturePath = translations.map.get(lang);
			if (texturePath == null) {
				texturePath = translations.map.get("en");
			}
			if (texturePath != null) {
				// The preferred width is read before the swap and the height follows the new
				// texture's aspect: preferred width 100 and a 200 by 50 texture give 100 by 25.
				float newWidth = getPreferredWidth();
				setTexture(texturePath);
				setSize(newWidth, newWidth / width * height);
				return true;
			}
		}
		return false;
	}

}
