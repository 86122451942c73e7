/*
 * Animates a line of text over concentric pulsing shapes inside an applet. init reads every applet
 * parameter with a fallback, centres the text and creates an offscreen buffer filled with the
 * background colour. start launches a thread whose run sizes the shapes, has createBackground
 * prerender six background frames, and then loops forever: it copies each frame plus the text into
 * the buffer and asks for a repaint. paint and update only copy that buffer to the screen, so the
 * worker thread is the only one drawing content. run depends on init having created the buffer,
 * and it must set max before it calls createBackground.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

/**
 * Create a visually appealing animation via an applet which animate a
 * text.<BR>
 *
 */

public class AnimCercles extends Applet implements Runnable {
  /**
   * Worker thread that executes run; start creates a new one each time and stop ends and clears
   * it, so each restart builds the background frames again.
   */
  Thread runner;

  // Params
  String text;
  Font f;
  String fontString;
  int style;
  int size;
  Color textColor;
  /**
   * Baseline position of the text, computed once in init so the string sits centred in the width
   * by height area.
   */
  int x, y;


  /**
   * width and height come from applet parameters, not from the applet's actual size; run sets max
   * to the larger of the two scaled by the square root of two, and max is the starting size of the
   * biggest shape.
   */
  int width, height,max; // Size of background animation
  /**
   * Double buffer: the worker thread draws frames and text here, and paint only copies it out.
   */
  Image offscreenImg;
  Graphics offscreenG;

  /**
   * Six prerendered background frames, index 0 to 5, each holding the same ring pattern started
   * from a slightly larger size, so showing them in order makes the rings appear to move.
   */
  Image [] fondEcran = new Image[6];
  Graphics [] fondEcranG = new Graphics[6];

  // Params
  Color bgColor, fgColor;
  String bgType;
  int cornerX;
  int cornerY;
  /**
   * step is the size drop in pixels between rings, timeSleep the pause in milliseconds after each
   * frame, and playBack set to 1 adds a reverse pass through the frames.
   */
  int step, timeSleep, playBack;

  // Color tokens RGB
  String rgbDelimiter = ":,.";
  /**
   * Shared by the three colour parses; each parse replaces it only when its parameter is present,
   * and the numeric branch is reached only in that case, so it holds the tokens of the parameter
   * being read.
   */
  StringTokenizer st;

  /**
   * A missing or non-numeric integer parameter makes the Integer constructor throw, and the catch
   * right after it supplies the default, for example width 300 and height 100.
   */
  public void init() {
    // Get the background dimensions (if defined)
    try {
      width = (new Integer(getParameter("width"))).intValue();
    }
    catch (Exception e) {
      width = 300;
    }
    try {
      height = (new Integer(getParameter("height"))).intValue();
    }
    catch (Exception e) {
      height = 100;
    }

    // Get the background type (if defined)
    String bgTypeParam = getParameter("bgType");
    // Unknown or missing shape names fall back to Oval; matched names are stored in fixed case
    // because createBackground compares them with equals.
    if(bgTypeParam == null) {
      bgType = "Oval";
    }
    else if(bgTypeParam.equalsIgnoreCase("Rect")) {
      bgType = "Rect";
    }
    else if(bgTypeParam.equalsIgnoreCase("RoundRect")) {
      bgType = "RoundRect";
    }
    else {
      bgType = "Oval";
    }

    // Get background RoundRect corners, if defined
    try {
      // The corner arc sizes matter only when the shape type is RoundRect.
      cornerX = (new Integer(getParameter("cornerX"))).intValue();
    }
    catch (Exception e) {
      cornerX = 25;
    }
    try {
      cornerY = (new Integer(getParameter("cornerY"))).intValue();
    }
    catch (Exception e) {
      cornerY = 25;
    }

    // Get text (if defined)
    text = getParameter("text");
    if(text == null) {
      text = "Foxglove Labs !";
    }

    // Get and set the fontstyle (if defined)
    String fontParam = getParameter("font");
    if(fontParam == null) {
      fontString = "TimesRoman";
    }
    else if(fontParam.equalsIgnoreCase("TimesRoman")) {
      fontString = "TimesRoman";
    }
    else if(fontParam.equalsIgnoreCase("Courier")) {
      fontString = "Courier";
    }
    else if(fontParam.equalsIgnoreCase("Helvetica")) {
      fontString = "Helvetica";
    }
    else if(fontParam.equalsIgnoreCase("Dialog")) {
      fontString = "Dialog";
    }
    else {
      fontString = "TimesRoman";
    }

    // Get and set the font style (if defined)
    String styleParam = getParameter("style");
    if(styleParam == null) {
      style = Font.PLAIN;
    }
    else if(styleParam.equalsIgnoreCase("PLAIN")) {
      style = Font.PLAIN;
    }
    else if(styleParam.equalsIgnoreCase("BOLD")) {
      style = Font.BOLD;
    }
    else if(styleParam.equalsIgnoreCase("ITALIC")) {
      style = Font.ITALIC;
    }
    else if( (styleParam.equalsIgnoreCase("BOLDITALIC")) ||
             (styleParam.equalsIgnoreCase("ITALICBOLD")) ) {
      style = Font.BOLD+Font.ITALIC;
    }
    else {
      style = Font.PLAIN;
    }

    // Get and set the size of the font (if defined)
    try {
      size = (new Integer(getParameter("size"))).intValue();
    }
    catch (Exception e) {
      size = 20;
    }

    // Get and set color of text (if defined)
    String textColorParam = getParameter("textColor");
    // The tokenizer is built before the name checks so that, if no colour name matches, a value
    // can still be split on colon, comma or dot.
    if(textColorParam != null) {
      st = new StringTokenizer(textColorParam, rgbDelimiter);
    }
    if(textColorParam == null) {
      textColor = Color.lightGray;
    }
    else if(textColorParam.equalsIgnoreCase("white")) {
      textColor = Color.white;
    }
    else if(textColorParam.equalsIgnoreCase("black")) {
      textColor = Color.black;
    }
    else if(textColorParam.equalsIgnoreCase("lightGray")) {
      textColor = Color.lightGray;
    }
    else if(textColorParam.equalsIgnoreCase("gray")) {
      textColor = Color.gray;
    }
    else if(textColorParam.equalsIgnoreCase("darkGray")) {
      textColor = Color.darkGray;
    }
    else if(textColorParam.equalsIgnoreCase("red")) {
      textColor = Color.red;
    }
    else if(textColorParam.equalsIgnoreCase("green")) {
      textColor = Color.green;
    }
    else if(textColorParam.equalsIgnoreCase("blue")) {
      textColor = Color.blue;
    }
    else if(textColorParam.equalsIgnoreCase("magenta")) {
      textColor = Color.magenta;
    }
    else if(textColorParam.equalsIgnoreCase("cyan")) {
      textColor = Color.cyan;
    }
    else if(textColorParam.equalsIgnoreCase("pink")) {
      textColor = Color.pink;
    }
    else if(textColorParam.equalsIgnoreCase("orange")) {
      textColor = Color.orange;
    }
    else if(st.countTokens() == 3) {
      Integer red, green, blue;
      // Parts that are not numbers, or out of 0-255, take the default as other words do.
      try {
        red= new Integer(st.nextToken());
        green= new Integer(st.nextToken());
        blue= new Integer(st.nextToken());
        textColor = new Color(red.intValue(),green.intValue(),blue.intValue());
      }
      catch (Exception e) {
        textColor = Color.yellow;
      }
    }
    else {
      textColor = Color.yellow;
    }

    // Get interstep (if defined)
    try {
      step = (new Integer(getParameter("step"))).intValue();
      // A step of zero or less would never shrink the shapes in createBackground.
      if(step <= 0) {
        step = 5;
      }
    }
    catch (Exception e) {
      step = 5;
    }

    // Get timeSleep (if defined)
    try {
      timeSleep = (new Integer(getParameter("timeSleep"))).intValue();
    }
    catch (Exception e) {
      timeSleep = 10;
    }

    // Get playBack (if defined)
    try {
      // Only the value 1 enables the reverse pass in run; any other number, such as 0 or 2, plays
      // the frames forward only.
      playBack = (new Integer(getParameter("playBack"))).intValue();
    }
    catch (Exception e) {
      playBack = 1;
    }

    // Get bgcolor (if defined)
    String bgColorParam = getParameter("bgColor");
    if(bgColorParam != null) {
      st = new StringTokenizer(bgColorParam, rgbDelimiter);
    }
    if(bgColorParam == null) {
      bgColor = Color.lightGray;
    }
    else if(bgColorParam.equalsIgnoreCase("white")) {
      bgColor = Color.white;
    }
    else if(bgColorParam.equalsIgnoreCase("black")) {
      bgColor = Color.black;
    }
    else if(bgColorParam.equalsIgnoreCase("gray")) {
      bgColor = Color.gray;
    }
    else if(bgColorParam.equalsIgnoreCase("darkGray")) {
      bgColor = Color.darkGray;
    }
    else if(bgColorParam.equalsIgnoreCase("red")) {
      bgColor = Color.red;
    }
    else if(bgColorParam.equalsIgnoreCase("green")) {
      bgColor = Color.green;
    }
    else if(bgColorParam.equalsIgnoreCase("blue")) {
      bgColor = Color.blue;
    }
    else if(bgColorParam.equalsIgnoreCase("yellow")) {
      bgColor = Color.yellow;
    }
    else if(bgColorParam.equalsIgnoreCase("magenta")) {
      bgColor = Color.magenta;
    }
    else if(bgColorParam.equalsIgnoreCase("cyan")) {
      bgColor = Color.cyan;
    }
    else if(bgColorParam.equalsIgnoreCase("pink")) {
      bgColor = Color.pink;
    }
    else if(bgColorParam.equalsIgnoreCase("orange")) {
      bgColor = Color.orange;
    }
    else if(st.countTokens() == 3) {
      Integer red, green, blue;
      try {
        red= new Integer(st.nextToken());
        green= new Integer(st.nextToken());
        blue= new Integer(st.nextToken());
        bgColor = new Color(red.intValue(),green.intValue(),blue.intValue());
      }
      catch (Exception e) {
        bgColor = Color.lightGray;
      }
    }
    else {
      bgColor = Color.lightGray;
    }

    // Get fgcolor (if defined)
    String fgColorParam = getParameter("fgColor");
    if(fgColorParam != null) {
      st = new StringTokenizer(fgColorParam, rgbDelimiter);
    }
    if(fgColorParam == null) {
      fgColor = Color.lightGray;
    }
    else if(fgColorParam.equalsIgnoreCase("white")) {
      fgColor = Color.white;
    }
    else if(fgColorParam.equalsIgnoreCase("black")) {
      fgColor = Color.black;
    }
    else if(fgColorParam.equalsIgnoreCase("lightGray")) {
      fgColor = Color.lightGray;
    }
    else if(fgColorParam.equalsIgnoreCase("gray")) {
      fgColor = Color.gray;
    }
    else if(fgColorParam.equalsIgnoreCase("darkGray")) {
      fgColor = Color.darkGray;
    }
    else if(fgColorParam.equalsIgnoreCase("red")) {
      fgColor = Color.red;
    }
    else if(fgColorParam.equalsIgnoreCase("green")) {
      fgColor = Color.green;
    }
    else if(fgColorParam.equalsIgnoreCase("blue")) {
      fgColor = Color.blue;
    }
    else if(fgColorParam.equalsIgnoreCase("magenta")) {
      fgColor = Color.magenta;
    }
    else if(fgColorParam.equalsIgnoreCase("cyan")) {
      fgColor = Color.cyan;
    }
    else if(fgColorParam.equalsIgnoreCase("pink")) {
      fgColor = Color.pink;
    }
    else if(fgColorParam.equalsIgnoreCase("orange")) {
      fgColor = Color.orange;
    }
    else if(st.countTokens() == 3) {
      Integer red, green, blue;
      try {
        red= new Integer(st.nextToken());
        green= new Integer(st.nextToken());
        blue= new Integer(st.nextToken());
        fgColor = new Color(red.intValue(),green.intValue(),blue.intValue());
      }
      catch (Exception e) {
        fgColor = Color.yellow;
      }
    }
    else {
      fgColor = Color.yellow;
    }

    // Matches the component background to the outermost ring colour used by the buffer and frames.
    setBackground(bgColor);

    // Create the font according to the chosen params
    f = new Font(fontString, style, size);

    // Center the text on the applet
    FontMetrics fontMetrics = getFontMetrics(f);
    int stringWidth = fontMetrics.stringWidth(text);
    // Example: width 300 and a string 100 pixels wide give x = 100, leaving 100 pixels on each
    // side.
    x = (width - stringWidth) / 2;
    int lineHeight = fontMetrics.getAscent() + fontMetrics.getDescent();
    // Example: height 100, ascent 15 and descent 5 give a line height of 20 and y = 40 + 15 = 55,
    // so the text box is vertically centred on its baseline.
    y = ((height - lineHeight) / 2 ) + fontMetrics.getAscent();

    // Create the offscreen graphics context
    offscreenImg = createImage(width, height);
    offscreenG = offscreenImg.getGraphics();
    offscreenG.setColor(bgColor);
    // Filling the buffer here means any paint that happens before run draws its first frame shows
    // a plain area.
    offscreenG.fillRect(0, 0, width, height);
    repaint();
  }

  public void start() {
    runner = new Thread(this);
    runner.start();
  }
  public void stop() {
    if (runner != null) {
      // Clearing the field after stopping lets a later start create a fresh thread.
      runner.stop();
      runner = null;
    }
  }
  /**
   * Draws each frame as shrinking squares, circles or rounded squares, all centred on the area,
   * largest first so each smaller one paints over the centre of the previous one.
   */
  public void createBackground() {
    int i, h;
    boolean fgbg;

    for(i=0;i<=5;i++) {
      fondEcran[i] = createImage(width,height); // Create an image object
      fondEcranG[i] = fondEcran[i].getGraphics();
      fgbg=true;
      fondEcranG[i].setColor(bgColor);
      fondEcranG[i].fillRect(0, 0, width, height);
      // Final picture of background is created here
      // but since we want a 3D effect, we want to make it move
      // so we add (i+1)(step/3) to it.
      for(h=max+(i+1)*(step/3);h>=0;h-=step) {
        // fgbg starts true for every frame, so the outermost shape always uses bgColor and the
        // colours then alternate ring by ring.
        if(fgbg==true) {
          fondEcranG[i].setColor(bgColor);
          if(bgType.equals("Oval")) {
            fondEcranG[i].fillOval((width-h)/2,(height-h)/2,h,h);
          }
          if(bgType.equals("Rect")) {
            fondEcranG[i].fillRect((width-h)/2,(height-h)/2,h,h);
          }
          if(bgType.equals("RoundRect")) {
            fondEcranG[i].fillRoundRect((width-h)/2,(height-h)/2,h,h,cornerX,cornerY);
          }
          fgbg=false;
       }
       else {
          fondEcranG[i].setColor(fgColor);
          if(bgType.equals("Oval")) {
            fondEcranG[i].fillOval((width-h)/2,(height-h)/2,h,h);
          }
          if(bgType.equals("Rect")) {
            fondEcranG[i].fillRect((width-h)/2,(height-h)/2,h,h);
          }
          if(bgType.equals("RoundRect")) {
            fondEcranG[i].fillRoundRect((width-h)/2,(height-h)/2,h,h,cornerX,cornerY);
          }
          fgbg=true;
       }// end of else
      } // end of h
    }// end of i
  }

  public void run() {
    int i;

    // The larger dimension is the basis for a shape that must cover the whole area.
    if(width>height) {
      max = width;
    }
    else {
      max = height;
    }

    // Just to be sure the central area is filled up
    max = (int) ( max * (Math.sqrt(2)) );

    // createBackground reads max, so it must be called after max is computed.
    createBackground();
    repaint();
    // The font and colour are set once on the shared buffer context and never changed afterwards,
    // so every later drawString uses them.
    offscreenG.setFont(f);
    offscreenG.setColor(textColor);

    while(true) {
      for(i=0;i<=5;i++) {
        // Each frame overwrites the whole buffer, erasing the previous text, and the text is then
        // drawn again on top.
        offscreenG.drawImage(fondEcran[i],0,0,this);
        offscreenG.drawString(text, x, y);
        repaint();
        try {
          Thread.sleep(timeSleep);
        }
        catch (InterruptedException e) {}
      }

      if(playBack==1) {
        // The reverse pass shows frames 5 and 0 twice at the turns, because the forward loop ends
        // on 5 and this loop ends on 0.
        for(i=5;i>=0;i--) {
          offscreenG.drawImage(fondEcran[i],0,0,this);
          offscreenG.drawString(text, x, y);
          try {
            Thread.sleep(timeSleep);
          }
          catch (InterruptedException e) {}
          repaint();
        }
      }
    } // End of infinite loop
  }
  /**
   * Skips the default clear-then-paint, so the screen goes straight from one buffered frame to the
   * next without a blank flash.
   */
  public void update(Graphics g) { paint(g); }
  public void paint(Graphics g) {
    // Double buffering
    g.drawImage(offscreenImg, 0, 0, this);
  }

  /**
   * Returns a fixed descriptive string to the applet host.
   */
  public String getAppletInfo() {
    return "AnimCercles, april 1997, Jane Doe at Foxglove Labs, France";
  }

} // End of public AnimCercles extends Applet implements Runnable
