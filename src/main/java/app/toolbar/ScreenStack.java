/*
 * Keeps a stack of PlannerScreens in which the last entry is the active screen, and forwards
 * activity callbacks such as results and dialogs to it. push deactivates the previous top before
 * adding and laying out the new screen. pop first clears screens marked finished, then destroys
 * the top unless only one screen remains. A transitioning flag makes requestPop work in two calls:
 * the first starts a transition and the second completes it. Methods that touch the stack or flags
 * are synchronized on the instance.
 */
package app.toolbar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class  ScreenStack
{
	public interface ScreenListener
	{
		boolean onScreenChanged(k4.e_2 screen);
	}

	private ScreenListener listener;
	private MyDalroLiaActivity activity;
	private ArrayList<PlannerScreen> screens;
	private Boolean transitioning = false;
	private Boolean pendingPop = false;
	/**
	 * Default design size of 800 by 480, changed only through the setters.
	 */
	private int designWidth = 800;
	private int designHeight = 480;
	private synchronized void destroyScreen(PlannerScreen screen)
	{
		// The teardown calls run only for screens whose third flag is set. Every screen passed
		// here is still deactivated, refreshed and removed.
		if(screen.getThirdFlag())
		{
			screen.G1();
			screen.T0();
			screen.S0();
			screen.F1();
			ReentrantLock lock = activity.n().i();
			// X0 runs while holding the lock obtained from the activity.
			lock.lock();
			screen.X0();
			lock.unlock();
			screen.c();
		}

		screen.setFifthFlag(false);
		screen.refreshItems();
		screens.remove(screen);
	}

	public ScreenStack(MyDalroLiaActivity activity,ScreenListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		screens = new ArrayList<>();
	}
	public synchronized Boolean requestPop(PlannerScreen who)
	{
		// While a transition is running, this call completes it. It pops the stack unless a pop is
		// pending, applies the screen's pending changes, ends the transition and returns false.
		if(isTransitioning())
		{
			if(isPendingPop())
			{
				who.S0();
				who.applyPendingChanges();
				endTransition();
				return  false;
			}
			who.S0();
			pop();
			who.applyPendingChanges();
			endTransition();
			return false;
		}
		else
		{
			// Outside a transition, this call only starts one and returns the screen's default
			// flag, leaving the stack unchanged.
			beginTransition();
			return who.getDefaultFlag();
		}
	}
	public synchronized void onEvent(k4.e_2 screen)
	{
		// Acts only on a PlannerScreen whose onBackPressed returned false. It then handles I1
		// first, then a two-step pop for screens with the initial flag, and otherwise pops at
		// once.
		if(screen instanceof  PlannerScreen && !((PlannerScreen)screen).onBackPressed())
		{
			if(screen.I1())
			{
				if(screen.H1() instanceof PlannerScreen)((PlannerScreen)screen.H1()).refreshItems();
				screen.F1();
			}
			else if (((PlannerScreen)screen).getInitialFlag())
			{
				requestPop((PlannerScreen)screen);
			}
			else pop();
		}
	}
	public synchronized PlannerScreen peek()
	{
		// Returns null when the stack is empty.
		if(screens.size()>0) return screens.get(screens.size()-1);
		return null;
	}
	public int getDesignHeight()
	{
		return designHeight;
	}
	public int getDesignWidth()
	{
		return designWidth;
	}
	public synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(screens.size()>0 && screens.get(screens.size()-1) instanceof PlannerScreen)
		{
		    return screens.get(screens.size()-1).onActivityResult(requestCode,resultCode,data);
		}
		return false;
	}
	public synchronized Dialog onCreateDialog(int id)
	{
		if(screens.size()>0 && screens.get(screens.size()-1) instanceof  PlannerScreen)
		{
		    return screens.get(screens.size()-1).onCreateDialog(id);
		}
		return null;
	}
	public synchronized boolean onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		if(screens.size()>0 && screens.get(screens.size()-1) instanceof  PlannerScreen)
		{
		    return screens.get(screens.size()-1).onPrepareDialog(id,dialog,args);
		}
		return false;
	}
	public synchronized Boolean isTransitioning()
	{
		return transitioning;
	}
	public synchronized Boolean isPendingPop()
	{
		return pendingPop;
	}
	public synchronized void beginTransition()
	{
		transitioning = true;
		// Starting a transition also clears any pending pop.
		pendingPop = false;
	}
	public synchronized void onResume()
	{
		if(screens.size()>0)
		{
			screens.get(screens.size()-1).hasOptionsMenu();
		}
	}
	public synchronized void push(PlannerScreen screen)
	{
		// The previous top is deactivated and refreshed before the new screen is added. Ending the
		// transition afterwards means a push completes any transition in progress.
		if(screens.size()>=1)
		{
			screens.get(screens.size()-1).setFifthFlag(false);
			screens.get(screens.size()-1).refreshItems();
		}
		screens.add(screen);
		screen.layoutItems();
		screen.setFifthFlag(true);
		listener.onScreenChanged(screen);
		endTransition();

	}
	public synchronized void pop()
	{
		// Finished screens are cleared first without notifying the listener. With one screen or
		// none left afterwards, nothing more is removed, so the bottom screen is never popped
		// here.
		popFinished(false);
		if(screens.size()<=1)return;
		destroyScreen(screens.get(screens.size()-1));
		// For example, in a stack of A, B and C, C is destroyed and B is laid out, activated and
		// reported to the listener.
		screens.get(screens.size()-1).layoutItems();
		screens.get(screens.size()-1).setFifthFlag(true);
		listener.onScreenChanged(screens.get(screens.size()-1));
		endTransition();
	}
	public synchronized void popFinished(Boolean immediate)
	{
		for(int i=0;i<screens.size();i++)
		{
			if(screens.get(i).getFourthFlag())
			{
				destroyScreen(screens.get(i));
				// Removal shifts the next screen into index i, so the index steps back to check
				// it.
				i--;
			}
		}
		// Only an immediate call reactivates the top and notifies the listener.
		if(screens.size()>0 && immediate)
		{
			screens.get(screens.size()-1).setFifthFlag(true);
			listener.onScreenChanged(screens.get(screens.size()-1));
		}
	}
	public void setDesignHeight(int value)
	{
		designHeight = value;
	}
	public void setDesignWidth(int value)
	{
		designWidth = value;
	}

	public synchronized void endTransition()
	{
		// Leaves pendingPop unchanged.
		transitioning = false;
	}

}
