/*
 * Runs a full-screen Processing sketch in which up to five groups of bouncing balls each play an
 * audio sample when a ball reaches a screen edge, drawn over a live waveform from the line-in
 * right channel. Each frame, draw paints the background and waveform, then asks Mtoggles to move
 * and draw the enabled ball groups, Ntoggles to turn the last digit key into group counts, and
 * Ctoggles to set the shared color pair, before drawing the cursor image and logo. The toggle
 * objects and ball classes are inner classes that share the sketch's fields: the sounds, the num
 * counts, the module arrays, and mainCW and mainCB. Mouse presses flip whichever toggle square is
 * under the pointer. A right press also rebuilds the counted balls of every group at screen center
 * with new random values.
 */
import ddf.minim.AudioInput;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PImage;

public class ball_MI extends PApplet {

Minim minim;
/**
 * Each sample belongs to one module class, which triggers it when one of its balls reaches an
 * edge; the 2048 passed to loadSample sets each sample's buffer size.
 */
AudioSample sound1, sound2, sound3, sound4, sound5; //Create an AudioSample object
/**
 * Opened in setup as stereo line-in with a buffer as long as the sketch is wide, so the waveform
 * loop in draw spans the screen width.
 */
AudioInput in;
PImage ic; //The image/gif for cursor

//Different Objects' toggles
Mtoggles mt;
Ntoggles nt;
Ctoggles ct;
//Color Variables
float mainCW = 255;
float mainCB = 0;
//Different Objects' Number Selectors
int num1 = 10;
int num2 = 10;
int num3 = 10;
int num4 = 10;
int num5 = 10;
//Different Objects Initiation
module1 [] m1 = new module1[num1];
module2 [] m2 = new module2[num2];
module3 [] m3 = new module3[num3];
module4 [] m4 = new module4[num4];
module5 [] m5 = new module5[num5];
PImage logo = null;

public void setup() {
  
  size(displayWidth,displayHeight);
  
  noSmooth();
  // The system cursor is hidden so the icursor image, drawn last in draw, stands in for it.
  noCursor();
  textAlign(CENTER);
  ic = loadImage("icursor.png");
  logo = loadImage("logo.png");

  //Loading Sounds
  minim = new Minim(this);

  sound1 = minim.loadSample("sound1.wav", 2048);
  sound2 = minim.loadSample("sound2.wav", 2048);
  sound3 = minim.loadSample("sound3.wav", 2048);
  sound4 = minim.loadSample("sound4.wav", 2048);
  sound5 = minim.loadSample("sound5.wav", 2048);
  
  //Loading Audio Input
  minim.debugOn();
  in = minim.getLineIn(Minim.STEREO, width);
  
  // Toggle x positions are fractions of the width. At 1366 wide they fall near 50, 100, 150, 200
  // and 250, about 50 pixels apart, so at that width the 20-pixel squares do not overlap. At 768
  // high, Y is 80.
  mt = new Mtoggles(width/27.32f,width/13.66f, width/9.1f, width/6.83f, width/5.464f, height/9.6f, 20,
                       0,0,0,0,0,
                       120,120,120,120,120);
  // At 1366 wide these give about 449, 546, 650, 751 and 854, placing the count toggles to the
  // right of the module toggles on the same row.
  nt = new Ntoggles(width/3.04f,width/2.50f, width/2.10f, width/1.82f, width/1.60f, height/9.6f, 20,
                       0,0,0,0,0,
                       120,120,120,120,120);
                       
  // Single square for the color mode, at about 1027 when the screen is 1366 wide; state 0 starts
  // in the light scheme.
  ct = new Ctoggles(width/1.33f, height/9.6f, 20, 0, 0);
  //Loading each module
  for(int i = 0; i<num1;i++)
    m1[i] = new module1(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                        random(30,100), random(255), random(255), random(255)
                        );
  // As for m1, each ball starts at screen center with a diameter from 30 to 100 and a random ring
  // color. Each speed component is random(-a, b), with a and b drawn from 5 to 10. For a = 7 and b
  // = 6 it lies between -7 and 6 and may be close to zero, giving a slow axis.
  for(int i = 0; i<num2;i++)
    m2[i] = new module2(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                        random(30,100), random(255), random(255), random(255)
                        );                      
  for(int i = 0; i<num3;i++)
    m3[i] = new module3(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                        random(30,100), random(255), random(255), random(255)
                        );
  for(int i = 0; i<num4;i++)
    m4[i] = new module4(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                        random(30,100), random(255), random(255), random(255)
                        );
  for(int i = 0; i<num5;i++)
    m5[i] = new module5(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                        random(30,100), random(255), random(255), random(255)
                        );
}
public void draw() {
  // Uses mainCW as set by ct.update in the previous frame, so a color flip reaches the background
  // one frame later. Painting it first also wipes the previous frame's balls and the right-click
  // circle.
  background(mainCW);
  noFill(); stroke(120); strokeWeight(3);
  // Draws one square every 10 samples of the right channel. A sample s moves the square down by
  // s*200 and sets its side to 2+s*200. For example, s = 0.1 gives a 22-pixel square 20 pixels
  // below the middle.
  for(int i = 0; i < in.bufferSize() - 1; i+=10){
     rect(i, height/2 + in.right.get(i)*200, 2+in.right.get(i)*200, 2+in.right.get(i)*200);
  }
  
  // mt.update moves and draws the enabled balls, so it runs before the panel displays and the
  // panels end up drawn over the balls.
  mt.update();
  mt.display();
  
  // nt.update draws nothing. The counts it sets take effect in the next frame's mt.update, because
  // mt.update has already run in this frame.
  nt.update();
  nt.display();
  
  // Sets the color pair after the background and balls have used it this frame, so only the color
  // square reflects a change right away and the rest follows next frame.
  ct.update();
  ct.display();
  // Drawn last so the cursor image sits above every panel and ball.
  image(ic, mouseX, mouseY);
  image(logo, width/27.32f, height/1.12f);

}

//Change parameters if mouse pressed
public void mousePressed() {
  // Every press, of any button, is offered to all three toggle groups; each one flips only a
  // square that strictly contains the pointer.
  nt.changeModule();
  mt.changeModule();
  ct.changeModule();
  // A right press also rebuilds the first numN balls of each of the five groups, hidden groups
  // included, at the center with new random values.
  if (mouseButton == RIGHT) {
    stroke(mainCB);
    strokeWeight(10);
    noFill();
    // This circle is drawn outside draw and is covered by the next frame's background, so it shows
    // for a single frame at most.
    ellipse(width/2, height/2, 300, 300);
    for(int i = 0; i<num1;i++)
      m1[i] = new module1(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                          random(30,100), random(255), random(255), random(255)
                          );
    for(int i = 0; i<num2;i++)
      m2[i] = new module2(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                          random(30,100), random(255), random(255), random(255)
                          );                      
    for(int i = 0; i<num3;i++)
      m3[i] = new module3(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                          random(30,100), random(255), random(255), random(255)
                          );
    for(int i = 0; i<num4;i++)
      m4[i] = new module4(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                          random(30,100), random(255), random(255), random(255)
                          );
    for(int i = 0; i<num5;i++)
      m5[i] = new module5(width/2, height/2, random(-random(5,10),random(5,10)), random(-random(5,10),random(5,10)),
                          random(30,100), random(255), random(255), random(255)
                          );
    return;
  } 
}

//Close the audio input and samples
@Override
public void stop() {
  // Audio sources are closed before minim.stop shuts the library down, and super.stop runs last,
  // after the audio is released.
  in.close();
  sound1.close();
  sound2.close();
  sound3.close();
  sound4.close();
  sound5.close();
  minim.stop();
  super.stop();
}

//This is the main modules class to deal with Color Toggle
class Ctoggles{
  /**
   * X and Y place the square's corner, R is its side, state is 0 or 1, and F is the square's fill,
   * derived from state in update.
   */
  float X, Y, R, state, F;

  Ctoggles(float tempX, float tempY, float tempR, float tempState, float tempF){
    X = tempX;
    Y = tempY;
    R = tempR;
    state = tempState;
    F = tempF;
  }
  
  //Apply the toggle state
  public void update(){
      // Runs every frame, so the shared colors follow state: 1 gives a black background with white
      // balls, and 0 gives the reverse.
      if(state == 1){
        mainCW = 0;
        mainCB = 255;
        F = 255;
      }
      else{
        mainCW = 255;
        mainCB = 0;
        F = 0;
      }
  }
  
  //Display the toggle
  public void display(){
    
    stroke(120); strokeWeight(1); fill(F);
    rect(X, Y, R, R);
    
    //Texts on the top of toggles
    fill(120);
    textSize(10);
    // textAlign CENTER from setup centers this label on X+30.
    text("Change Color", X+30, Y);
  }
  
  //Flip the toggle state when it is clicked
  public void changeModule(){
      // The comparisons are strict, so a click exactly on the square's border does not count.
      if (mouseX > X && mouseX < X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state == 0)
          state = 1;
        else
          state = 0;
      }        
  }
}

//This is the main modules class to deal with Module Toggle
class Mtoggles{
  /**
   * The five square positions share one row Y and side R. Each stateN is 0 or 1 and shows or hides
   * one module group, and each TnF is that square's fill, set in update.
   */
  float T1X, T2X, T3X, T4X, T5X, Y, R, state1, state2, state3, state4, state5, T1F, T2F, T3F, T4F, T5F;
    
  Mtoggles(float tempT1X, float tempT2X, float tempT3X, float tempT4X, float tempT5X, float tempY, float tempR, 
              float tempS1, float tempS2, float tempS3, float tempS4, float tempS5,
              float tempT1F, float tempT2F, float tempT3F, float tempT4F, float tempT5F){
    
    T1X = tempT1X;
    T2X = tempT2X;
    T3X = tempT3X;
    T4X = tempT4X;
    T5X = tempT5X;
    Y = tempY;
    R = tempR;
    state1 = tempS1;
    state2 = tempS2;
    state3 = tempS3;
    state4 = tempS4;
    state5 = tempS5;
    T1F = tempT1F;
    T2F = tempT2F;
    T3F = tempT3F;
    T4F = tempT4F;
    T5F = tempT5F;
  }
  
  //Show the enabled modules and set the toggle colors
  public void update(){
      // Showing a group means calling display on its first num1 balls, which also moves them.
      // Hidden groups, and balls beyond the count, stay frozen where they were until drawn again.
      if(state1 == 1){
        for(int i = 0; i < num1; i++) m1[i].display();
        // Enabled squares take the ball color so they stand out from the grey 120 of disabled ones
        // in both color modes.
        T1F = mainCB;
      }
      else
        T1F = 120;

      if(state2 == 1){
        for(int i = 0; i < num2; i++) m2[i].display();
        T2F = mainCB;
      }
      else
        T2F = 120;
        
      if(state3 == 1){
        for(int i = 0; i < num3; i++) m3[i].display();
        T3F = mainCB;
      }
      else
        T3F = 120;
      
      if(state4 == 1){
        for(int i = 0; i < num4; i++) m4[i].display();
        T4F = mainCB;
      }
      else
        T4F = 120;
      
      if(state5 == 1){
        for(int i = 0; i < num5; i++) m5[i].display();
        T5F = mainCB;
      }
      else
        T5F = 120;
      
    
  }
  
  //Display the toggle
  public void display() {
    // The backing panel in mainCW at alpha 200 partly hides balls passing behind the toggles.
    stroke(120); strokeWeight(1); fill(mainCW, 200); 
    // The panel starts 10 pixels left of the first square and at a third of Y, which leaves room
    // for the title drawn 20 pixels above Y.
    rect(T1X-10, Y/3, width/3.9f, height/7.7f);
    fill(T1F);
    rect(T1X, Y, R, R);
    fill(T2F);
    rect(T2X, Y, R, R);
    fill(T3F);
    rect(T3X, Y, R, R);
    fill(T4F);
    rect(T4X, Y, R, R);
    fill(T5F);
    rect(T5X, Y, R, R);
    //Texts on the top of toggles
    fill(120);
    textSize(20);
    text("Modules", T1X+40, Y-20);
    //Texts above each corresponding toggle
    textSize(10);
    text("S1", T1X+5, Y); text("S2", T2X+5, Y); text("S3", T3X+5, Y);
    text("S4", T4X+5, Y); text("S5", T5X+5, Y);
  }
  
  //Flip the state of the clicked toggle
  public void changeModule(){
      // Each block tests one square. With the squares about 50 pixels apart at 1366 wide, at most
      // one block matches a click.
      if (mouseX > T1X && mouseX < T1X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state1==0)
          state1 = 1;
        else
          state1 = 0;
      }        
      if (mouseX > T2X && mouseX < T2X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state2==0)
          state2 = 1;
        else
          state2 = 0;
      }
      if (mouseX > T3X && mouseX < T3X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state3==0)
          state3 = 1;
        else
          state3 = 0;
      }
      if (mouseX > T4X && mouseX < T4X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state4==0)
          state4 = 1;
        else
          state4 = 0;
      }
      if (mouseX > T5X && mouseX < T5X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state5==0)
          state5 = 1;
        else
          state5 = 0;
      }
  }
}

//This is the main modules class to deal with Number Toggle
class Ntoggles{
  /**
   * Same layout as Mtoggles, but here each state decides whether the matching count follows the
   * keyboard.
   */
  float T1X, T2X, T3X, T4X, T5X, Y, R, state1, state2, state3, state4, state5, T1F, T2F, T3F, T4F, T5F;
    
  Ntoggles(float tempT1X, float tempT2X, float tempT3X, float tempT4X, float tempT5X, float tempY, float tempR, 
              float tempS1, float tempS2, float tempS3, float tempS4, float tempS5,
              float tempT1F, float tempT2F, float tempT3F, float tempT4F, float tempT5F){
    
    T1X = tempT1X;
    T2X = tempT2X;
    T3X = tempT3X;
    T4X = tempT4X;
    T5X = tempT5X;
    Y = tempY;
    R = tempR;
    state1 = tempS1;
    state2 = tempS2;
    state3 = tempS3;
    state4 = tempS4;
    state5 = tempS5;
    T1F = tempT1F;
    T2F = tempT2F;
    T3F = tempT3F;
    T4F = tempT4F;
    T5F = tempT5F;
  }
  
  //Set the module counts from the digit keys ('0' means 10) for enabled toggles
  public void update(){
      if(state1 == 1){
        // keyCode keeps the last key pressed and this runs every frame. Enabling a square
        // therefore applies the most recent digit at once, and every enabled square gets the same
        // count. Key codes for the digit keys equal the characters '0' to '9'. Other keys match no
        // case and leave the count unchanged.
        switch(keyCode){
           // '0' stands for 10, the array length, so the usable range is 1 to 10, as the panel
           // title says.
           case '0' : 
             num1 = 10;
             break;
           case '1' : 
             num1 = 1;
             break;
           case '2' : 
             num1 = 2;
             break;
           case '3' : 
             num1 = 3;
             break;
           case '4' : 
             num1 = 4;
             break;
           case '5' : 
             num1 = 5;
             break;
           case '6' : 
             num1 = 6;
             break;
           case '7' : 
             num1 = 7;
             break;
           case '8' : 
             num1 = 8;
             break;
           case '9' : 
             num1 = 9;
             break;
        }
        T1F = mainCB;
      }
      else
        T1F = 120;

      if(state2 == 1){
        switch(keyCode){
           case '0' : 
             num2 = 10;
             break;
           case '1' : 
             num2 = 1;
             break;
           case '2' : 
             num2 = 2;
             break;
           case '3' : 
             num2 = 3;
             break;
           case '4' : 
             num2 = 4;
             break;
           case '5' : 
             num2 = 5;
             break;
           case '6' : 
             num2 = 6;
             break;
           case '7' : 
             num2 = 7;
             break;
           case '8' : 
             num2 = 8;
             break;
           case '9' : 
             num2 = 9;
             break;
        }
        T2F = mainCB;
      }
      else
        T2F = 120;
        
      if(state3 == 1){
        switch(keyCode){
           case '0' : 
             num3 = 10;
             break;
           case '1' : 
             num3 = 1;
             break;
           case '2' : 
             num3 = 2;
             break;
           case '3' : 
             num3 = 3;
             break;
           case '4' : 
             num3 = 4;
             break;
           case '5' : 
             num3 = 5;
             break;
           case '6' : 
             num3 = 6;
             break;
           case '7' : 
             num3 = 7;
             break;
           case '8' : 
             num3 = 8;
             break;
           case '9' : 
             num3 = 9;
             break;
        }
        T3F = mainCB;
      }
      else
        T3F = 120;
      
      if(state4 == 1){
        switch(keyCode){
           case '0' : 
             num4 = 10;
             break;
           case '1' : 
             num4 = 1;
             break;
           case '2' : 
             num4 = 2;
             break;
           case '3' : 
             num4 = 3;
             break;
           case '4' : 
             num4 = 4;
             break;
           case '5' : 
             num4 = 5;
             break;
           case '6' : 
             num4 = 6;
             break;
           case '7' : 
             num4 = 7;
             break;
           case '8' : 
             num4 = 8;
             break;
           case '9' : 
             num4 = 9;
             break;
        }
        T4F = mainCB;
      }
      else
        T4F = 120;
      
      if(state5 == 1){
        switch(keyCode){
           case '0' : 
             num5 = 10;
             break;
           case '1' : 
             num5 = 1;
             break;
           case '2' : 
             num5 = 2;
             break;
           case '3' : 
             num5 = 3;
             break;
           case '4' : 
             num5 = 4;
             break;
           case '5' : 
             num5 = 5;
             break;
           case '6' : 
             num5 = 6;
             break;
           case '7' : 
             num5 = 7;
             break;
           case '8' : 
             num5 = 8;
             break;
           case '9' : 
             num5 = 9;
             break;
        }
        T5F = mainCB;
      }
      else
        T5F = 120;
      
    
  }
  
  //Display the toggle
  public void display() {
    stroke(120); strokeWeight(1); fill(mainCW, 200); 
    // Wider than the module panel (width/2.5 versus width/3.9) to fit the counts drawn beside the
    // squares.
    rect(T1X-10, Y/3, width/2.5f, height/7.7f);
    fill(T1F);
    rect(T1X, Y, R, R);
    fill(T2F);
    rect(T2X, Y, R, R);
    fill(T3F);
    rect(T3X, Y, R, R);
    fill(T4F);
    rect(T4X, Y, R, R);
    fill(T5F);
    rect(T5X, Y, R, R);
    //Texts on the top of toggles
    fill(120);
    textSize(20);
    text("A-Num (1~10)", T1X+75, Y-20);
    //Texts above each corresponding toggle
    textSize(10);
    text("S1", T1X+5, Y); text("S2", T2X+5, Y); text("S3", T3X+5, Y);
    text("S4", T4X+5, Y); text("S5", T5X+5, Y);
    //Texts below each corresponding toggle
    textSize(30);
    // Shows the current counts 50 pixels right of each square. They change on the same frame in
    // which update reads a digit.
    text(num1, T1X+50, Y+20); text(num2, T2X+50, Y+20); text(num3, T3X+50, Y+20);
    text(num4, T4X+50, Y+20); text(num5, T5X+50, Y+20);
  }
  
  //Flip the state of the clicked toggle
  public void changeModule(){
      if (mouseX > T1X && mouseX < T1X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state1==0)
          state1 = 1;
        else
          state1 = 0;
      }        
      if (mouseX > T2X && mouseX < T2X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state2==0)
          state2 = 1;
        else
          state2 = 0;
      }
      if (mouseX > T3X && mouseX < T3X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state3==0)
          state3 = 1;
        else
          state3 = 0;
      }
      if (mouseX > T4X && mouseX < T4X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state4==0)
          state4 = 1;
        else
          state4 = 0;
      }
      if (mouseX > T5X && mouseX < T5X+R && 
        mouseY > Y && mouseY < Y+R) {
        if(state5==0)
          state5 = 1;
        else
          state5 = 0;
      }
  }
}

class module1 {
    /**
     * X and Y are the center, amX and amY the per-frame step, R the diameter, and BR, BG and BB
     * the ring color.
     */
    float  X,  Y, amX, amY, R, BR, BG, BB;

    module1(float tempX, float tempY, float tempamX, float tempamY, float tempR,
            float tempBR, float tempBG, float tempBB) {
        X = tempX;
        Y = tempY;
        amX = tempamX;
        amY = tempamY;
        R = tempR;
        BR = tempBR; BG = tempBG; BB = tempBB;
    }

    public void display() {
       // Worked example with width 1366 and R 60: the step reverses and sound1 plays once X passes
       // 1336 or drops under 30, that is, once the ball's edge reaches the wall.
       if((X>width-R/2) || (X<R/2)) {
          sound1.trigger();
          amX = -amX;
       }
       // The ring band is twice as wide as the reversal band. With R 60 it shows while X is above
       // 1306 or under 60, so the ring appears just before, during and after contact.
       if((X>width-R) || (X<R)) bounce();
       if((Y>height-R/2) || (Y<R/2)) {
         sound1.trigger();
         amY = -amY;
       }
       if((Y>height-R) || (Y<R)) bounce();
       // The move comes after both checks, so a reversal already applies to this frame's step.
       X += amX;
       Y += amY;
       noStroke();
       fill(mainCB);
       // In Processing's default ellipse mode R is a diameter, which is why the wall tests use R/2
       // as the radius.
       ellipse(X,Y,R,R);
       fill(mainCW);
       // The label is drawn in the background color at half the ball size, nudged 5 pixels down to
       // sit near the center.
       textSize(R/2);
       text(".s1", X, Y+5);
  }
  
  public void bounce() {
    // Ring of diameter 2R in the ball's own color, drawn beneath the ball because display calls it
    // before filling the ball.
    stroke(BR, BG, BB); noFill(); strokeWeight(15);
    ellipse(X,Y,2*R,2*R);
  }
  
}

/**
 * Same as module1, except that it plays sound2 and is labelled .s2.
 */
class module2 {
    float  X,  Y, amX, amY, R, BR, BG, BB;

    module2(float tempX, float tempY, float tempamX, float tempamY, float tempR,
                   float tempBR, float tempBG, float tempBB) {
        X = tempX;
        Y = tempY;
        amX = tempamX;
        amY = tempamY;
        R = tempR;
        BR = tempBR; BG = tempBG; BB = tempBB;
    }

    public void display() {
       if((X>width-R/2) || (X<R/2)) {
          sound2.trigger();
          amX = -amX;
       }
       if((X>width-R) || (X<R))bounce();
       if((Y>height-R/2) || (Y<R/2)) {
         sound2.trigger();
         amY = -amY;
       }
       if((Y>height-R) || (Y<R))bounce();
       X += amX;
       Y += amY;
       noStroke();
       fill(mainCB);
       ellipse(X,Y,R,R);
       fill(mainCW);
       textSize(R/2);
       text(".s2", X, Y+5);
  }
  
  public void bounce() {
    stroke(BR, BG, BB); noFill(); strokeWeight(15);
    ellipse(X,Y,2*R,2*R);
  }

}

/**
 * Same as module1, except that it plays sound3 and is labelled .s3.
 */
class module3 {
    float  X,  Y, amX, amY, R, BR, BG, BB;

    module3(float tempX, float tempY, float tempamX, float tempamY, float tempR,
                   float tempBR, float tempBG, float tempBB) {
        X = tempX;
        Y = tempY;
        amX = tempamX;
        amY = tempamY;
        R = tempR;    
        BR = tempBR; BG = tempBG; BB = tempBB;
    }
    
    public void display() {
       if((X>width-R/2) || (X<R/2)) {
          sound3.trigger();
          amX = -amX;
       }
       if((X>width-R) || (X<R))bounce();
       if((Y>height-R/2) || (Y<R/2)) {
         sound3.trigger();
         amY = -amY;
       }
       if((Y>height-R) || (Y<R))bounce();
       X += amX;
       Y += amY;
       noStroke();
       fill(mainCB);
       ellipse(X,Y,R,R);
       fill(mainCW);
       textSize(R/2);
       text(".s3", X, Y+5);
    }
    
    public void bounce() {
    stroke(BR, BG, BB); noFill(); strokeWeight(15);
    ellipse(X,Y,2*R,2*R);
    }


}

/**
 * Same as module1, except that it plays sound4 and is labelled .s4.
 */
class module4 {
    float  X,  Y, amX, amY, R, BR, BG, BB;

    module4(float tempX, float tempY, float tempamX, float tempamY, float tempR,
                   float tempBR, float tempBG, float tempBB) {
        X = tempX;
        Y = tempY;
        amX = tempamX;
        amY = tempamY;
        R = tempR;    
        BR = tempBR; BG = tempBG; BB = tempBB;
    }
    
    public void display() {
       if((X>width-R/2) || (X<R/2)) {
          sound4.trigger();
          amX = -amX;
       }
       if((X>width-R) || (X<R))bounce();
       if((Y>height-R/2) || (Y<R/2)) {
         sound4.trigger();
         amY = -amY;
       }
       if((Y>height-R) || (Y<R))bounce();
       X += amX;
       Y += amY;
       noStroke();
       fill(mainCB);
       ellipse(X,Y,R,R);
       fill(mainCW);
       textSize(R/2);
       text(".s4", X, Y+5);
    }
    
    public void bounce() {
    stroke(BR, BG, BB); noFill(); strokeWeight(15);
    ellipse(X,Y,2*R,2*R);
    }


}

/**
 * Same as module1, except that it plays sound5 and is labelled .s5.
 */
class module5 {
    float  X,  Y, amX, amY, R, BR, BG, BB;

    module5(float tempX, float tempY, float tempamX, float tempamY, float tempR,
                   float tempBR, float tempBG, float tempBB) {
        X = tempX;
        Y = tempY;
        amX = tempamX;
        amY = tempamY;
        R = tempR;    
        BR = tempBR; BG = tempBG; BB = tempBB;
    }
    
    public void display() {
       if((X>width-R/2) || (X<R/2)) {
          sound5.trigger();
          amX = -amX;
       }
       if((X>width-R) || (X<R))bounce();
       if((Y>height-R/2) || (Y<R/2)) {
         sound5.trigger();
         amY = -amY;
       }
       if((Y>height-R) || (Y<R))bounce();
       X += amX;
       Y += amY;
       noStroke();
       fill(mainCB);
       ellipse(X,Y,R,R);
       fill(mainCW);
       textSize(R/2);
       text(".s5", X, Y+5);
    }

    public void bounce() {
    stroke(BR, BG, BB); noFill(); strokeWeight(15);
    ellipse(X,Y,2*R,2*R);
    }
}

  static public void main(String[] passedArgs) {
    // --full-screen, --bgcolor and --hide-stop are PApplet launch options; the last entry names
    // this class as the sketch to run.
    String[] appletArgs = new String[] { "--full-screen", "--bgcolor=#666666", "--hide-stop", "ball_MI" };
    // Command-line arguments are appended after the defaults and passed on to PApplet.
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
