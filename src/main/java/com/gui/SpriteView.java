/*
 * Node that shows a child sprite node built by name and fits it into its own size. The name comes
 * from setSpriteName or from a widget state's sprite settings. Loading the sprite creates it with
 * createView, shares its childMap and listens for its size changes. On any resize, layoutSprite
 * either adopts the sprite's size or scales the sprite through fitSprite, and applyAlignment then
 * positions it. Color, child lookup and effects are forwarded to the sprite when one exists.
 */
package com.gui;

/**图片视图
 */
public class SpriteView extends Node
{
	private String spriteName;
	/**
	 * Null when no sprite is loaded; every layout helper returns early in that case.
	 */
	private Node sprite;
	/**
	 * Requested mode; fitSprite turns Scale and ScaleNoBorder into a concrete match-width or
	 * match-height choice.
	 */
	private ScaleMode scaleMode = ScaleMode.None;
	/**
	 * When true the view takes the sprite's own size instead of scaling the sprite.
	 */
	private boolean keepAspect;
	private HorizontalAlign alignX = HorizontalAlign.Left;
	private VerticalAlign alignY = VerticalAlign.Top;
	/**
	 * When set, fitSprite never enlarges the sprite past its own size on an axis.
	 */
	private boolean fillParent;
	
	/**
	 * Only sprite settings change the sprite. A null spriteName there keeps the current sprite,
	 * while alignment, scale mode and flags are always replaced.
	 */
	@Override
	void applyState(WidgetState widgetState)
	{
		super.applyState(widgetState);
		if (widgetState.spriteSettings != null)
		{
			SpriteSettings settings = widgetState.spriteSettings;
			if (settings.spriteName != null)
			{
				this.spriteName = settings.spriteName;
				this.loadSprite();
			}
			if (settings.hasColor)
			{
				this.setColor(settings.color);
			}
			this.alignX = settings.alignX;
			this.alignY = settings.alignY;
			scaleMode = settings.scaleMode;
			keepAspect = settings.keepAspect;
			fillParent = settings.fillParent;
			// Runs after every setting is copied, so the new mode, flags and alignment take effect
			// together.
			this.layoutSprite();
		}
	}
	
	@Override
	public String getSpriteName()
	{
		return spriteName;
	}

	private void loadSprite()
	{
		// The color is applied and the sprite's childMap becomes this view's own, so name lookups
		// reach the sprite's children.
		this.sprite = createView(this.spriteName);
		this.sprite.setColor(this.color);
		this.childMap = sprite.childMap;
		final SpriteView view = this;
		// A later resize of the sprite calls back into onSpriteSizeChanged to refit and realign
		// it.
		this.sprite.setSizeChangeListener(new SizeChangeListener() {
			public void onSizeChanged(Node node)
			{
				view.onSpriteSizeChanged(node);
			}});
	}
	
	private void onSpriteSizeChanged(Node node) 
	{
		this.layoutSprite();
		this.applyAlignment();
	}

	@Override
	public void setSpriteName(String spriteName)
	{
		// Early exit when the name is unchanged, with two nulls counting as equal.
		if ((spriteName == null && this.spriteName == null)
				|| (this.spriteName != null && this.spriteName.equals(spriteName)))
			return;
		// The field keeps the requested name even when no region exists; only the local is
		// cleared, so no sprite gets loaded.
		this.spriteName = spriteName;

		RegionData region = App.resources.find(spriteName);
		if (region == null)
		{
			spriteName = null;
		}
		// A Sprite-type region on an existing ScalableImage is swapped in place, keeping the node
		// and its listener; every other case rebuilds the child.
		if(region!=null && region.type.equals("Sprite") && this.sprite instanceof ScalableImage)
		{
			sprite.setSpriteName(spriteName);
		}
		else
		{
			// The old child is disposed and its shared childMap dropped before a new one is built.
			if (this.sprite != null)
			{
				this.sprite.dispose();
				this.sprite = null;
				this.childMap = null;
			}
			// Empty or unknown names leave the view with no sprite, and the two calls below then
			// do nothing.
			if (spriteName != null && !spriteName.isEmpty())
				this.loadSprite();
			this.applyAlignment();
			this.layoutSprite();
		}
		
	}

	private void layoutSprite()
	{
		if (this.sprite == null)
			return;
		if (this.keepAspect)
		{
			// The view adopts the sprite's unscaled width and height; the sprite itself is not
			// scaled here.
			this.setSize(this.sprite.width,this.sprite.height);
			this.applyAlignment();
		}
		else
		{
			this.fitSprite();
			this.applyAlignment();
		}
	}
	
	private void applyAlignment()
	{
		if (this.sprite == null)
			return;
		
		// The default branches keep the offset at 0; the other cases get offsets from GameUtils
		// measured against this view's size.
		float dx = 0, dy = 0;
		switch (this.alignX)
		{
			case Center:
				// Passes half the view's width, so a 200-wide view passes 100.
				dx = GameUtils.alignCenterX(this.sprite, size.width * 0.5f);
				break;
			case Right:
				dx = GameUtils.alignRightX(this.sprite, size.width);
				break;
			default:
				break;
		}
		switch (this.alignY)
		{
			case Middle:
				dy = GameUtils.alignCenterY(this.sprite, size.height * 0.5f);
				break;
			case Top:
				dy = GameUtils.alignTopY(this.sprite, size.height);
				break;
			default:
				break;
		}
		// The position is set absolutely and replaces any earlier sprite position.
		this.sprite.setPosition(dx, dy);
	}
	
	private void fitSprite()
	{
		if (this.sprite == null)
			return;
		
		//按宽度缩放时，缩放后的高度
		float sh = this.sprite.height * size.width / this.sprite.width;
		//按高度缩放时，缩放后的宽度
		float sw = this.sprite.width * size.height / this.sprite.height;
		ScaleMode fitMode = ScaleMode.None;
		// When the view and the sprite share orientation (both landscape or both portrait) fitMode
		// matches width; otherwise it matches height.
		if (size.width >= size.height)
		{
			fitMode = (this.sprite.width >= this.sprite.height) ? ScaleMode.ScaleMatchWidth : ScaleMode.ScaleMatchHeight;
		}
		else
		{
			fitMode = (this.sprite.height >= this.sprite.width) ? ScaleMode.ScaleMatchWidth : ScaleMode.ScaleMatchHeight;
		}
		
		ScaleMode scaleMode = ScaleMode.None;
		// Scale keeps the sprite inside the view by switching axis when the match would overflow.
		// ScaleNoBorder switches the other way, so the view stays covered. Example: view 200x100,
		// sprite 400x100: sh=50, so Scale matches width and ScaleNoBorder matches height with
		// sw=400.
		switch (this.scaleMode)
		{
			case Scale:
				if(fitMode == ScaleMode.ScaleMatchWidth)
					scaleMode = sh > size.height ? ScaleMode.ScaleMatchHeight : ScaleMode.ScaleMatchWidth;
				else
					scaleMode = sw > size.width ? ScaleMode.ScaleMatchWidth : ScaleMode.ScaleMatchHeight;
				break;
			case ScaleNoBorder:
				if(fitMode == ScaleMode.ScaleMatchWidth)
					scaleMode = sh > size.height ? ScaleMode.ScaleMatchWidth : ScaleMode.ScaleMatchHeight;
				else
					scaleMode = sw > size.width ? ScaleMode.ScaleMatchHeight : ScaleMode.ScaleMatchWidth;
				break;
			case ScaleFree:
				scaleMode = ScaleMode.ScaleFree;
				break;
			case ScaleMatchHeight:
				scaleMode = ScaleMode.ScaleMatchHeight;
				break;
			case ScaleMatchWidth:
				scaleMode = ScaleMode.ScaleMatchWidth;
				break;
			// None and any unlisted mode keep None, which leaves the sprite at scale 1.
			default:
				break;
		}

		float w_origin = this.sprite.getWidth();
		float h_origin = this.sprite.getHeight();
		switch (scaleMode)
		{
			// Stretches each axis independently to the view's size; with fillParent each axis is
			// capped at the sprite's size.
			case ScaleFree:
				sw = size.width;
				sh = size.height;
				if (this.fillParent)
				{
					if (size.width > this.sprite.width)
						sw = this.sprite.width;
					if (size.height > this.sprite.height)
						sh = this.sprite.height;
				}
				break;
			case ScaleMatchHeight:
				// Under fillParent, a view taller than the sprite leaves the sprite at scale 1 on
				// both axes rather than enlarging it.
				if (!fillParent || size.height <= this.sprite.height)
					sh = size.height;
				else
				{
					sw = w_origin;
					sh = h_origin;
				}
				break;
			case ScaleMatchWidth:
				// sh still holds the proportional height from above, so the scale stays uniform:
				// 200/400 and 50/100 both give 0.5.
				if (!fillParent || size.width <= this.sprite.width)
					sw = size.width;
				else
				{
					sw = w_origin;
					sh = h_origin;
				}
				break;
			default:
				sw = w_origin;
				sh = h_origin;
				break;
		}
		// Each factor is the target size over the sprite's current size.
		float x = sw / this.sprite.getWidth();
		float y = sh / this.sprite.getHeight();
		this.sprite.setScale(x, y);
	}
	
	@Override
	public void setColor(int color)
	{
		// The color is stored so that a later loadSprite applies it to a new sprite.
		this.color = color;
		if (this.sprite != null)
		{
			this.sprite.setColor(color);
		}
	}
	
	@Override
	protected void handleSizeChanged()
	{
		super.handleSizeChanged();
		// The sprite is refitted to the new size after the base handling.
		this.layoutSprite();
	}

	@Override
	public Node findChild(String... path)
	{
		// The path resolves from the sprite, one childMap level per element; a missing map or name
		// gives null, and an empty path gives the sprite itself.
		if (path == null || this.sprite == null)
			return null;
		
		Node node = this.sprite;
		for (int i = 0; i < path.length; i++)
		{
			if (node.childMap == null)
				return null;
			node = node.childMap.get(path[i]);
			if (node == null)
				return null;
		}
		return node;
	}
	
	@Override
	public EffectHandle playEffect(String effectFile, boolean looping, boolean flip)
	{
		// Effects play on the sprite when there is one, otherwise on this node through the base
		// method.
		if (this.sprite != null)
			return this.sprite.playEffect(effectFile, looping, flip);
		return super.playEffect(effectFile, looping, flip);
	}

}
