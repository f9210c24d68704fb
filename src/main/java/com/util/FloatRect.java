package com.util;

public final class FloatRect
{
	public float left = 0.0F;
	public float top = 0.0F;
	public float right = 0.0F;
	public float bottom = 0.0F;
	public FloatRect( float aLeft , float aTop , float aRight , float aBottom )
	{
		left = aLeft;
		top = aTop;
		right = aRight;
		bottom = aBottom;
	}
	public FloatRect( FloatRect rect )
	{
		left = rect.left;
		top = rect.top;
		right = rect.right;
		bottom = rect.bottom;
	}
	public final float width()
	{
		return Math.abs( right - left );
	}
	public final void set( float aleft , float atop , float aright , float abottom )
	{
		this.left = aleft;
		this.top = atop;
		this.right = aright;
		this.bottom = abottom;
	}
	public final boolean contains( FloatPoint pt )
	{
		float minLeft = Math.min( this.left, this.right );
		float maxRight = Math.max( this.left, this.right );
		if ( pt.x < minLeft || pt.x > maxRight )
		{
			return false;
		}
		float minTop = Math.min( this.top, this.bottom );
		float maxBottom = Math.max( this.top, this.bottom );
		if ( pt.y < minTop || pt.y > maxBottom )
		{
			return false;
		}
		
		return true;
	}
	
	public final float height()
	{
		return Math.abs(bottom-top);
	}
	
	
	/**
     * Swap top/bottom or left/right if there are flipped (i.e. left > right
     * and/or top > bottom). This can be called if the edges are computed
     * separately, and may have crossed over each other.
     * If the edges are already correct (i.e. left <= right and top <= bottom)
     * then nothing is done.
     */
    public final void normalize()
    {
		float temp;
		if ( this.right < this.left)
		{
			temp = this.left;
			this.left = this.right;
			this.right = temp;    
		}
		if (this.bottom < this.top)
		{
			temp = this.top;
			this.top = this.bottom;
			this.bottom = temp;   
		}
	} 
	
}
