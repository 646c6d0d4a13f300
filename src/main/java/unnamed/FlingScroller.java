/*
 * Gives fling scrolling one API over two platform scrollers: create returns a Scroller-backed
 * implementation below API 9 (Gingerbread) and an OverScroller-backed one from then on. Callers
 * start a fling, then call computeScrollOffset on each frame and read getCurrX/getCurrY while it
 * returns true. forceFinished stops the animation. Each implementation only forwards to its
 * scroller.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class FlingScroller 
{
	public static FlingScroller create(Context context) 
	{
		// OverScroller exists from API 9, which is why OverScrollerImpl carries @TargetApi(9) and
		// is built only on the else branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			return new ScrollerImpl(context);
		}
		else
		{
			return new OverScrollerImpl(context);
		}
	}
			
	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY, int overX,
			int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	public static class ScrollerImpl extends FlingScroller 
	{

		public Scroller scroller;

		public ScrollerImpl(Context context) 
		{
			scroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() 
		{
			// Returns true while the animation is still running, and advances the current position
			// as a side effect.
			return scroller.computeScrollOffset();
		}

		
		/** Scroller 不支持越界距离，overX/overY 被忽略 */
		@Override
		public void fling(int startX, int startY, int velocityX,
				int velocityY, int minX, int maxX, int minY, int maxY,
				int overX, int overY) 
		{
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY);
		}

		
		@Override
		public void forceFinished(boolean finished) 
		{
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX()
		{
			return scroller.getCurrX();
		}

		
		@Override
		public int getCurrY() 
		{
			return scroller.getCurrY();
		}
	}

	@TargetApi(9)
	public static class OverScrollerImpl extends FlingScroller
	{
		public OverScroller scroller;
		
		public OverScrollerImpl(Context context) 
		{
			scroller = new OverScroller(context);
		}
		
		@Override
		public boolean computeScrollOffset()
		{
			return scroller.computeScrollOffset();
		}

		
		@Override
		public void fling(int startX, int startY, int velocityX,int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY)
		{
			// overX/overY let the position pass min/max by up to that many pixels before it
			// springs back.
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,minY, maxY, overX, overY);
		}

		
		@Override
		public void forceFinished(boolean finished)
		{
			scroller.forceFinished(finished);
		}

		
		@Override
		public int getCurrX() 
		{
			return scroller.getCurrX();
		}

		
		@Override
		public int getCurrY()
		{
			return scroller.getCurrY();
		}
	}
}
