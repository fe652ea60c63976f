/*
 * Builds a fixed title screen whose layout is centred on the origin: the background colour, the
 * localized title image, a background PlanContext and a Room panel placed below the title. All of
 * it is built in the constructor, and setProgress forwards a value to the panel's setDoorPosition.
 */
package dalrolia.ui;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import app.toolbar.PlanContext;
import app.toolbar.Room;
import app.toolbar.ScreenStack;

import java.util.Locale;

public class TitleScene extends k4.e_2 {
	
	Room panel;
	
    public TitleScene(MyDalroLiaActivity activity, ScreenStack stack) {
		O1(new l4.a_2(40f / 255f, 125f / 255f, 215f / 255f));
    	
		String ext = "_EN";
		if (Locale.getDefault().getLanguage().compareTo(Locale.JAPANESE.getLanguage()) == 0)
			ext = "_JA";
		
		i5.a_2 titleAtlas = new i5.a_2(activity.r(), 600, 200, g5.f_2.g);
		sprite.Sprite titleImage = texture.SpriteLoader.a(titleAtlas, activity, "TitleSmall"+ext+".png", 0, 0);
		titleAtlas.j();
		
		r4.b_2 title = new r4.b_2(0, 0, titleImage, activity.s());
		title.u1(0,0);
		title.e0(stack.getDesignWidth()/800.0f);
		// The x of minus half the title width centres it on the origin, and y puts it 2% of the
		// height below the top edge.
		title.t(-title.r0()/2, stack.getDesignHeight() * .02f - stack.getDesignHeight()/2.0f);
		
		
		float bottom = activity.n().d().J() / 2.0f - activity.getAdHeight();
		float top = title.I0() + title.S();
		float y;
		
		// Center the progress panel between the title and the bottom of the screen.
		y = title.I0() + title.S() + (bottom - top - stack.getDesignHeight() * 0.2f)/2;
    	// An x of 0.2w - w/2 with a width of 0.6w spans -0.3w to 0.3w, centring the panel
    	// horizontally.
    	panel = new Room(stack.getDesignWidth() * .2f - stack.getDesignWidth()/2, y, stack.getDesignWidth() * .6f, stack.getDesignHeight() * .2f, activity);
    	
		PlanContext roomView = new PlanContext(0, 0, stack.getDesignWidth(), stack.getDesignHeight(), activity);
		roomView.setOffset(-stack.getDesignWidth() / 2, -stack.getDesignHeight() / 2);
		roomView.reset();
		
		R0(roomView);
		
		R0(title);
		R0(panel);
		MyDalroLiaActivity.screenRect.h0(0, 0);
		MyDalroLiaActivity.screenRect.B0(1);
		
		roomView.refresh();
	}

	public void setProgress(float progress) {
		panel.setDoorPosition(progress);
	}
}
