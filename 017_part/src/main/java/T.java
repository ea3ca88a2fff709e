/*
 * A two-player nested tic-tac-toe game on a three-by-three grid of small boards, where each move
 * picks the board the next move must use. The applet starts a thread running run, which loops
 * while the applet is active. Each pass advances fixed 10 ms ticks, draws the whole scene into a
 * 480 by 530 back buffer and copies it to the screen. handleEvent runs on the AWT event thread and
 * hands mouse position and clicks to the game loop through the volatile fields.
 */
import java.applet.Applet;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * These fields are written by handleEvent and read by the game thread, so they are volatile;
 * mouseClicked stays true until the end of the next tick.
 */
public class T extends Applet implements Runnable { private volatile int mouseX, mouseY; private volatile boolean mouseClicked;
@Override public final void start() { new Thread(this).start(); }
@Override public final void run() {
// whosemove is the index of the board the next move must use, or -1 for any undecided board; it
// starts at 4, the centre board, and the grid sits 50 pixels below the title bar.
BufferedImage backBuf = new BufferedImage(480,530,BufferedImage.TYPE_INT_RGB); Graphics2D g = backBuf.createGraphics(); g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); Graphics2D screen = (Graphics2D)getGraphics(); Composite savedComposite; long last = System.nanoTime(), now, lag = 0, step = 10000000; int state = 0, x=0,y=0, i=0, automove=1000; int cx=-1,cy=-1,active=-1,whosemove=4, player=1, anim=500, won=-1; int[] line = new int[8];
// cells 0..80: the nine small boards (9 cells each); 81..89: the result of each small board
int[] data = new int[10*9];
BasicStroke thickStroke =new BasicStroke(3.0f), thinStroke =new BasicStroke(1.0f); Color dblue = new Color(0x6496ff), dred = new Color( 0xff6464 );
// Accumulator step: step is 10,000,000 ns, so 25 ms of elapsed time gives two ticks and carries 5
// ms over. State 0 is the title screen; a click there clears the board and starts state 1.
do { now = System.nanoTime(); for(lag+=now-last;lag >= step;lag-=step) { if( state == 0 ) { if( mouseClicked ) { state = 1; player = 1; data = new int[10*9]; whosemove = 4; won = -1; } } else if( state == 1 ) { anim-=10; if( anim < -500 ) anim=1000;
// The 160-pixel board slot is split into a 5-pixel margin and three 50-pixel cells. For example,
// mouseX 230 gives x = 70 and cx = 1, and mouseY 300 gives y = 90 and cy = 1. A pointer in the
// margin leaves cx or cy at -1.
cx = cy = -1; boolean placed = false; if( player == 2 ) { automove-=10; if( automove < 0 ) { automove = (int)(Math.random()*1000); } } if( player == 1 || player == 2  ) { if( mouseY > 50 && mouseY < 530 && mouseX >= 0 && mouseX < 480 ) { x = mouseX - (mouseX/160)*160; if( x >= 5 && x < 155 ) { cx = (x-5)/50; } y = (mouseY-50) - ((mouseY-50)/160)*160; if( y >= 5 && y < 155 ) { cy = (y-5)/50; }
// Board index runs row by row, so the point above gives board 1 + 3*1 = 4.
active = mouseX/160 + 3* ((mouseY-50)/160);
// The hover target is dropped when the board is not the one required, or the cell or board is
// already taken. A click on a valid cell stores the current player at cell cx+cy*3, switches
// player between 1 and 2, and restarts the blink at 1000.
if( (  active != whosemove && whosemove >= 0 ) || cx < 0 || cy < 0 || data[active*9+cx+cy*3] > 0 || data[9*9+active] > 0 ) active = -1; } if( mouseClicked && cx >= 0 && active >= 0 && (active == whosemove || whosemove == -1) && data[active*9+cx+cy*3] == 0 && data[9*9+active] == 0 ) { data[active*9+cx+cy*3] = player; player++; if( player > 2 ) player = 1; placed = true; anim = 1000; } } if( placed ) {
// Checks eight lines of the board just played. line 0..2 are the rows (cells r*3..r*3+2), 3..5 are
// the columns, 6 is cells 0,4,8 and 7 is cells 2,4,6. An entry stays positive only if all three
// cells hold the same player. The board result is 1 or 2 for a winner, and 3 when every cell is
// filled with no line.
for(  y=0;y < 3;y++ ) for(  x=0;x < 8;x++ ) { if( y == 0 ) { if( x < 3 ) line[x] = data[active*9+x*3]; else if( x < 6 ) line[x] = data[active*9+(x-3)]; if( x == 6 ) line[x] = data[active*9]; if( x == 7 ) line[x] = data[active*9+2]; } if( y != 0 ) { if( x < 3 ) {  if( line[x] != data[active*9+y+x*3] ) line[x] = -1; }     else if( x < 6 ) {   if( line[x] != data[active*9+y*3+(x-3)] ) line[x] = -1; }     if( x == 6 ) {   if( line[x] != data[active*9+y*4] ) line[x] = -1; }     if( x == 7 ) {   if( line[x] != data[active*9+2+y*2] ) line[x] = -1; }  } } for(x=0;x < 8;x++) { if( line[x] > 0 ) data[9*9+active] = line[x]; boolean full = true; for( i=0;i < 9;i++) if( data[active*9+i] <= 0 ) full = false; if( full && data[9*9+active] == 0 ) data[9*9+active] = 3; }
// The cell just played picks the next board, so cell 0 sends play to board 0; a decided board
// gives a free choice (-1). The same eight-line check then runs on the result cells 81..89. Only
// results 1 or 2 can win, so a board drawn as 3 breaks a line. If all nine boards are decided
// without a winning line, won is 0 for a draw. Either outcome returns to the title screen.
whosemove = cx + 3*cy; if( data[9*9+whosemove] > 0 ) whosemove = -1; for(  y=0;y < 3;y++ ) for(  x=0;x < 8;x++ ) { if( y == 0 ) { if( x < 3 ) line[x] = data[9*9+x*3]; else if( x < 6 ) line[x] = data[9*9+(x-3)]; if( x == 6 ) line[x] = data[9*9]; if( x == 7 ) line[x] = data[9*9+2]; } if( y != 0 ) { if( x < 3 ) {  if( line[x] != data[9*9+y+x*3] ) line[x] = -1; }     else if( x < 6 ) {   if( line[x] != data[9*9+y*3+(x-3)] ) line[x] = -1; }     if( x == 6 ) {   if( line[x] != data[9*9+y*4] ) line[x] = -1; }     if( x == 7 ) {   if( line[x] != data[9*9+2+y*2] ) line[x] = -1; }  } } for(x=0;x < 8;x++) { if( line[x] > 0 && line[x] < 3 ) { state = 0; won = line[x]; cx = -1; anim=-1; } } if( won < 0 ) { boolean finished = true; for(i=0;i < 9;i++ ) if( data[9*9+i] <= 0 ) finished = false; if( finished ) { won = 0; state = 0; cx = -1; anim=-1; } } } }
// The click is cleared inside the tick loop, so one press acts in at most one tick. The composite
// is saved so the 60% translucent hover preview can be undone.
mouseClicked = false; } last = now; savedComposite = g.getComposite();
// Boards won by a player are filled with that player's colour, and the pass for board 0 also draws
// the red X and blue O badges in the title bar. For an undecided board, each cell is at
// 5+i*50+(x%3)*160 across and 55+y*50+(x/3)*160 down. Cell (1,1) of board 4 lands at 215, 265.
g.setColor( Color.white ); g.fillRect( 0,0,480,530 ); g.setColor( Color.lightGray ); g.drawRect( 0,0,479,529 ); g.setFont(new Font("Monospaced", Font.BOLD, 50)); for( x=0;x < 9;x++ ) { if( data[9*9+x] == 1 || x == 0 ) { g.setColor( dred ); if( data[9*9+x] == 1 ) { g.fillRect(   0+x%3 * 160, 50+ x/3*160, 160, 160); }   if( x == 0 ) { g.fillRect( 2,2, 46,46); g.setColor( Color.black ); g.setStroke(thickStroke); g.drawLine(4,5, 44,45); g.drawLine(44,5, 4,45); g.setStroke(thinStroke); } }   if( data[9*9+x] == 2 || x == 0 ) { g.setColor( dblue ); if( data[9*9+x] == 2 ) { g.fillRect(   0+x%3 * 160, 50+ x/3*160, 160, 160); }   if( x == 0 ) { g.fillRect( 432,2, 46,46); g.setColor( Color.black ); g.setStroke(thickStroke); g.drawOval(434,5, 40,40); g.setStroke(thinStroke); } }   if( data[9*9+x] == 0 ) { for( i=0;i < 3;i++ ) for( y=0;y < 3;y++ ) { if( data[x*9+y*3+i] > 0 || (i == cx && y == cy && active == x) ) { if( data[x*9+y*3+i] == 1 ) g.setColor( dred );   if( data[x*9+y*3+i] == 2 ) g.setColor( dblue );   if( i == cx && y == cy && active == x && data[x*9+y*3+i] == 0 ) {  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));  g.setColor( dred );  if( player == 2 ) g.setColor( dblue ); } g.fillRect(5+i*50+x%3 * 160, 5+50+y*50+ x/3*160, 50, 50);
  // The allowed boards get an outline in the colour of the player to move. It is shown only while
  // anim is above zero: the outline is drawn for 100 ticks, about one second, and hidden until
  // anim drops below -500. Marks and the hover preview are then drawn as an X of two lines or a
  // 40-pixel circle.
  g.setComposite( savedComposite );  }   }   } } g.setColor( Color.black ); for( x=0;x < 2;x++ ) { g.fillRect(   158+x*160, 50, 5, 479); g.fillRect( 0,208+x*160, 479,5); } for( x=0;x < 3;x++ ) for( i=0;i < 3;i++ ) { for( y=0;y < 2;y++ ) { g.fillRect(    54+y*50+x*160, 50+5+i*160, 2, 150 ); g.fillRect(    5+x*160, 50+55+i*160+y*50, 150, 2 ); } if( whosemove == i*3+x || ( whosemove == -1 && (data[9*9+x+i*3] <= 0) ) ) { if( anim > 0 ) { g.setColor( dblue ); if( player == 1 ) g.setColor( dred ); g.setStroke(thickStroke); g.drawRect(   2+x*160, 50+2+i*160, 155,155); g.setColor( Color.black ); g.setStroke(thinStroke); } } } for( x=0;x < 9;x++ ) for( i=0;i < 3;i++ ) { for( y=0;y < 3;y++ ) { if( data[x*9+y*3+i] > 0 || (i == cx && y == cy && active == x) ) { g.setStroke(thickStroke); if( i == cx && y == cy && active == x && data[x*9+y*3+i] == 0 ) {  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f)); } if( data[x*9+y*3+i] == 1 || (i == cx && y == cy && active == x && player == 1) ) { g.drawLine(9+i*50+x%3 * 160, 50+10+y*50+ x/3*160, 49+i*50+x%3 * 160,  50+50+y*50+ x/3*160 ); g.drawLine(49+i*50+x%3 * 160, 50+10+y*50+ x/3*160, 9+i*50+x%3 * 160,  50+50+y*50+ x/3*160 ); } if( data[x*9+y*3+i] == 2 || (i == cx && y == cy && active == x && player == 2) ) { g.drawOval(9+i*50+x%3 * 160, 50+10+y*50+ x/3*160, 40,40 ); } g.setComposite( savedComposite ); g.setStroke(thinStroke); } } }
// On the title screen, each line of text is drawn twice, in light grey and in black one pixel
// apart, for a shadow. After a game, a box names the winner with its mark or reports a draw.
String text = "TicCeption"; g.drawString(text,240 - g.getFontMetrics().stringWidth( text )/2,40); if( state == 0 ) { g.setFont( g.getFont().deriveFont(25.0f).deriveFont(Font.BOLD)); text = "The tictactoe game in";  g.setColor( Color.WHITE ); i =  g.getFontMetrics().stringWidth( text ); g.fillRect( 240-i/2-10,90, i+20,115 ); g.setColor( Color.lightGray ); g.drawString(text,240 - i/2,123); g.setColor( Color.black ); g.drawString(text,240-1 - i/2,122); g.drawRect( 240-i/2-10,90, i+20,115 ); text = "a tictactoe game"; i =  g.getFontMetrics().stringWidth( text ); g.setColor( Color.lightGray ); g.drawString(text,240 - i/2,148); g.setColor( Color.black ); g.drawString(text,240-1 - i/2,149); text = "Play with the mouse"; i =  g.getFontMetrics().stringWidth( text ); g.setColor( Color.lightGray ); g.drawString(text,240 - i/2,195); g.setColor( Color.black ); g.drawString(text,240-1 - i/2,194); if( won >= 0 ) { text = "And the winner is"; if( won == 0 ) text = "It's a draw!"; i =  g.getFontMetrics().stringWidth( text ); g.setColor( Color.WHITE ); g.fillRect( 240 - i/2 - 10, 240, 20+i, 93 ); g.setColor( Color.black ); g.drawRect( 240 - i/2 - 10, 240, 20+i, 93 ); if( won == 0 ) g.drawString(text,240 - i/2,290); if( won > 0 ) { g.drawString(text,240 - i/2,270); g.setStroke(thickStroke); if( won == 1 ) {  g.setColor( dred ); g.drawLine( 240 -20,240+45,240 +20,240+85 ); g.drawLine( 240 +20,240+45,240 -20,240+85 ); } if( won == 2 ) {  g.setColor( dblue ); g.drawOval( 240 -20,240+45,40,40 ); } g.setStroke(thinStroke);
  } } text = "Press a mousebutton to start"; i =  g.getFontMetrics().stringWidth( text ); g.setColor( Color.WHITE ); g.fillRect( 240 - i/2 - 10, 483, 20+i, 30 ); g.setColor( Color.lightGray ); g.drawString(text,240 - i/2,510); g.setColor( Color.black ); g.drawRect( 240 - i/2 - 10, 483, 20+i, 30 ); g.drawString(text,240 - i/2 - 1,510-1); } screen.drawImage(backBuf, 0, 0, null);   try { Thread.sleep(10); } catch(Exception e) { } } while(isActive());}
/**
 * Mouse down only sets the click flag; moves and drags record the pointer position. Returning
 * false leaves the event for further handling.
 */
@Override public final boolean handleEvent(Event evt) { switch(evt.id) {
case Event.MOUSE_DOWN:   mouseClicked = true;  break; case Event.MOUSE_MOVE:  case Event.MOUSE_DRAG:   mouseX = evt.x; mouseY = evt.y;  break;         default: break; } return( false ); }}
