/*
 * Plays a timed 3D sequence as a Processing sketch, with the timing driven by a Moonlander
 * soundtrack. setup loads the models, title images and backgrounds, then starts playback. Each
 * frame, draw reads the track values, paints a half-transparent scrolling backdrop, sets the
 * lighting and a rotation, and calls one scene method chosen by the screen index. The angle ry is
 * shared state: draw advances it after rendering, and both the model rotation and the backdrop
 * offset use it.
 */
import moonlander.library.Moonlander;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PShape;

public class fruits extends PApplet {

  PImage bg;
  
  PImage fruitstitle;
  PImage spacefruits;
  PImage mangotitle;
  PImage melontitle;
  PImage bananatitle;
  PImage clementitle;
  PImage appletitle;
  PImage avocadotitle;
  PImage tomatotitle;
  PImage donuttitle;
  PImage wegottitle;
  PImage juiciesttitle;
  PImage greetstitle;
  PImage thankstitle;
  PImage creditstitle;

  PImage bigspace;
  
  PShape mango;
  PShape apple;
  PShape melon;
  PShape banana;
  PShape donut;
  PShape avocado;
  PShape clementine;
  PShape tomato;

  /**
   * Accumulated rotation angle in radians, grown by rystep once per frame and never reset.
   */
  float ry;
  float counter;
  
  int currentScreen;
  
  /**
   * These hide PApplet's own width and height fields, so code in this class always reads 1280 and
   * 720, whatever the real window size is.
   */
  int width = 1280;
  int height = 720;
  
  /**
   * Per-frame angle increment, read from the track each frame.
   */
  double rystep;
  int lightMode;
  int titleAlpha;
  
  double cValue;
  double dValue;

  Moonlander moonlander;

  public void settings() {
    // The OPENGL renderer is needed for the 3D translate, rotate, lighting and shape calls in
    // draw.
    size(width, height, OPENGL);
  }

  public void setup() {
    
    // ry grows per frame, so rotation speed depends on this rate: at rystep 0.02 and 50 fps the
    // model turns 1 radian per second.
    frameRate(50);
    
    bg = loadImage("space_720.jpg");
    apple = loadShape("apple/apple.obj");
    appletitle = loadImage("titles/TEXTS-19.png");
    mango = loadShape("mango/mangoo.obj");
    mangotitle = loadImage("titles/TEXTS-06.png");
    melon = loadShape("melon/melon.obj");
    melontitle = loadImage("titles/TEXTS-07.png");
    banana = loadShape("banana/bananacomp2t.obj");
    bananatitle = loadImage("titles/TEXTS-05.png");
    bigspace = loadImage("bigspace.jpg");
    
    donut = loadShape("donut/donut.obj");
    avocado = loadShape("avocado/avocado.obj");
    clementine = loadShape("clementine/clementine.obj");
    tomato = loadShape("tomato/tomato mobile.obj");
    
    fruitstitle = loadImage("titles/TEXTS-01.png");
    spacefruits = loadImage("titles/TEXTS-18.png");
    clementitle = loadImage("titles/TEXTS-10.png");
    tomatotitle = loadImage("titles/TEXTS-11.png");
    avocadotitle = loadImage("titles/TEXTS-12.png");
    donuttitle = loadImage("titles/TEXTS-20.png");
    wegottitle = loadImage("titles/TEXTS-13.png");
    juiciesttitle = loadImage("titles/TEXTS-14.png");
    greetstitle = loadImage("titles/TEXTS-16.png");
    thankstitle = loadImage("titles/TEXTS-21.png");
    creditstitle = loadImage("titles/TEXTS-17.png");
    
    currentScreen=1;
    
    
    // Scaling changes the shape's own matrix, so these run once here; calling them again would
    // compound the scale.
    apple.scale(3);
    mango.scale(3);
    melon.scale(3);
    banana.scale(3);
    donut.scale(5);
    avocado.scale(3);
    clementine.scale(2);
    tomato.scale(3);
    
    // Passes the sketch, the audio file, 140 beats per minute and 1 row per beat.
    moonlander = Moonlander.initWithSoundtrack(this, "model.mp3", 140, 1);
    moonlander.start();
  }
  
  public void draw() {
    background(bg);
    // update must come before the getters so that every value below matches the current playback
    // time.
    moonlander.update();
    currentScreen = moonlander.getIntValue("currentScreen");  // Changes the displayed image
    lightMode = moonlander.getIntValue("a");        // changes the light mode
    titleAlpha = moonlander.getIntValue("b");       // Sets the transparency of title image
    cValue = moonlander.getValue("c");      // Freeform control, currently unused
    dValue = moonlander.getValue("d");      // Freeform control, currently unused
    rystep = moonlander.getValue("rystep"); // Changes the rotation speed
    
    // The backdrop is drawn with the depth test off and the default camera, so it never hides the
    // model. It is shifted up 5 px per radian of ry; at ry 10 it sits 50 px higher.
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, 127);
    image(bigspace,-width/2,-height/2-ry*5);
    hint(ENABLE_DEPTH_TEST);
    
    // Modes 0 and 1 differ only in the z part of the light direction. Any other value falls back
    // to the default lights().
    switch (lightMode) {
      case 0:
        directionalLight(204,204,204,0,-1,1);
        break;
      case 1:
        directionalLight(204,204,204,0,-1,-0.5f);
        break;
      default:
        lights();
    }
    
    // Centers the origin and moves it 500 units toward the viewer. The Y, X and Z rates are in the
    // ratio 1 : 1/1.618 : -2/1.618; at ry 1.618 that gives Y 1.618, X 1 and Z -2.
    translate(width/2, height/2, 500);
    rotateZ(-(ry/1.618f)*2);
    rotateY(ry);
    rotateX(ry/1.618f);
    
    // Screens 12 to 14 draw only a title, and 15 draws only a model. Any other value clears the
    // frame to black, wiping out the backdrop.
    switch (currentScreen) {
      case 0:
        dS0(); break;
      case 1:
        dS1(); break;
      case 2:
        dS2(); break;
      case 3:
        dS3(); break;
      case 4:
        dS4(); break;
      case 5:
        dS5(); break;
      case 6:
        dS6(); break;
      case 7:
        dS7(); break;
      case 8:
        dS8(); break;
      case 9:
        dS9(); break;
      case 10:
        dS10(); break;
      case 11:
        dS11(); break;
      case 12:
        dS12(); break;
      case 13:
        dS13(); break;
      case 14:
        dS14(); break;
      case 15:
        dS15(); break;
      default:
        background(0);
    }
    
    // ry advances after drawing, so the first frame is drawn unrotated.
    ry+=rystep;

  }
  
  /**
   * Draws the model under the transform set in draw. camera() then resets the view so the title
   * lands unrotated at the window's top-left, and the depth test is turned off so the title always
   * covers the model. The title alpha comes from track value b, from 0 (invisible) to 255
   * (opaque). dS1 to dS11 follow the same pattern with other models and titles.
   */
  public void dS0() {
    shape(mango);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(fruitstitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS1() {
    shape(apple);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(spacefruits, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS2() {
    shape(mango);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(mangotitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS3() {
    shape(melon);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(melontitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS4() {
    shape(banana);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(bananatitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS5() {
    shape(clementine);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(clementitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS6() {
    shape(apple);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(appletitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS7() {
    shape(tomato);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(tomatotitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS8() {
    shape(avocado);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(avocadotitle, 0,0);
    hint(ENABLE_DEPTH_TEST);
    
  }
  
  public void dS9() {
    shape(donut);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(donuttitle, 0,0);
    hint(ENABLE_DEPTH_TEST);

  }
  
  public void dS10() {
    shape(banana);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(wegottitle, 0,0);
    hint(ENABLE_DEPTH_TEST);

  }
  
  public void dS11() {
    shape(mango);
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(juiciesttitle, 0,0);
    hint(ENABLE_DEPTH_TEST);

  }
  
  /**
   * Shows only the title, with no model. dS13 and dS14 do the same.
   */
  public void dS12() {
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(greetstitle, 0,0);
    hint(ENABLE_DEPTH_TEST);

  }
  public void dS13() {
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(thankstitle, 0,0);
    hint(ENABLE_DEPTH_TEST);

  }
  public void dS14() {
    hint(DISABLE_DEPTH_TEST);
    camera();
    noLights();
    tint(255, titleAlpha);
    image(creditstitle, 0,0);
    hint(ENABLE_DEPTH_TEST);

  }
  /**
   * Draws the rotated mango with no title overlay.
   */
  public void dS15() {
    shape(mango);
  }

  
  static public void main(String[] passedArgs) {
    // Runs full screen with a gray surround and no stop button. Any command-line arguments are
    // appended after these.
    String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--hide-stop", "fruits" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
