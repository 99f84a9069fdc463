import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

final class Lib_sensor extends M implements Runnable
{
	private static int pointerY;
	private static int pointerX;
	private static int pressed;
	
	Lib_sensor()
	{
  	// query pointer support (results unused)
  	hasPointerEvents();
  	hasPointerMotionEvents();
	}
  
  public static void init() 
  {
  	T = new Lib_sensor();
  	pointerY = 0;
  	pointerX = 0;
  	I = Image.createImage(T.getWidth(), T.getHeight());
  	G = I.getGraphics();
  	FW.CD = T;
  	Display.getDisplay(FW.fw).setCurrent(T);
  }
  
  public static int pointer_pressed_x() 
  {
  	return pointerX;
  }
  
  public static int pointer_state() 
  {
  	return pressed;
  }
  
  public static int pointer_pressed_y() 
  {
  	return pointerY;
  }
  
  // pointer pressed
  protected final void pointerPressed(int x, int y) 
  {
  	pointerX = x;
  	pointerY = y;
  	pressed = 1;
  }

  // pointer released
  protected final void pointerReleased(int x, int y) 
  {
  	// A release clears only the flag, so the last press point can still be read.
  	pressed = 0;
  }
  
  // pointer dragged
  protected final void pointerDragged(int x, int y) 
  {
  }
}
