/*
 * Runs a grid puzzle applet in which two switchable players walk, climb marked columns and shoot
 * at blocks to reach a goal cell. The event thread only records input: processEvent writes key
 * flags into keysDown and click coordinates into state, and the game thread started by start reads
 * them. run loads a level from a digit string into a grid whose upper half holds tiles and whose
 * lower half holds pixel offsets of falling tiles. It then advances fixed 10 ms ticks, each doing
 * one of level switching, gravity and input, falling, projectile flight or slide animation. After
 * the ticks it paints the whole scene into an off-screen image and copies that to the applet.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class K extends Applet implements Runnable {
  /**
   * Each string is one level read row by row, 14 characters per row, each digit a tile code as
   * listed at grid in run; a string of 196 characters gives 14 rows.
   */
  private final String[] levels = {
    "0000000000000000000000000000000000000000000000111111100000003121114000000001001000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000",
    "0000000000000000000000000000000000000111000011111111140000111111111000001112131110000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000",
    "0000000000000000000000000000000000000000000011111111150000153121114000000001001000000000010010000000000000100000000000000000000000000000000000000000000000000000000000000000000000000000000000000000",
    "000000000000000000000000000000000000000000000011111110000000213511400000000100100000000001001000000000011110000000000000000000000000000000000000000000000000000000000000",
    "0000000000000000000000000000000000000115100000000011154000000001111000000000111110000001111111100000011111111000000612131110000000001000000000000000000000000000000000000000000000000000000000000000",
    "0000000000000000000000000000001111111100000113111111100011151151111100111011001111101111110011111001115100111140000020001110000000511111100000000111100000000000000000000000000000000000000000000000",
    "0000000000000000001111100000000010101000000000105010011000311020100140006110501011000001105011100000011151110000000000011000000000000110000000000001100000000000001000000000000010000000000000100000",
    "0000000000000000000000000000000000000000000000000000000000111111100000002170001000000031511110111000007001001140111151111110001111711111100000000000011000000000000000000000000000000000000000000000",
    "0000000000000000001111111100000111111111110011111117151100111110000011001813100000110000000000001100000000000011000000001111110111110011111104811100110011000111001100120011111111001000000000000000",
    "0000000000000000000001111111000000011751110111111118511111111111100111111115111111111111100001111123111000011111000010000151140000000001001000000000010010000000000000100000000000001000000000000000",
    "0000000000000000000000000000000000000000000000000000000001111111115111011111111101410111111111000001151511120000011035110000000000000000000000000000000000000000000000000000000000000000000000000000",
    "0000000000000004110000000000001111111110000011111100000000001001151111001111015611110011110175112300101511001100001110110111000001111111000000010010000000000100000000000001000000000000010000000000",
    "0000000000000001115111111110014151111111100000711111111013105111511110121001000511101511115115101010111101100000111111011000001110100110000000000000000000000000000000000000000000000000000000000000",
    "0000000000000000000000111100011615511111000100100011140001001000115000010010001100000111150001100001001000011000021115000000000601100000000000011311000000000110000000000000000000000000000000000000",
    "0000000000000000000000000000011110111101100401101011010000061110100100000010101106000111100011080001111110111800011110111110000111000011100001110000312000011100000100000000000000000000000000000000",
    "0111111111111001141111111110000000111186100000001111000000011511110000111800001101100110511111311021105111110110001151111111101111511111111011110000010000110000000000000000000000000000000000000000",
    "0000000000000000181111111000005511111140000055511111000000776113111111000000101101110000001000011112111010111110751185111111005515551000000000000010000000000000100000000000000000000000000000000000"
  };

  /**
   * state[3] is set to -1 once a click has been handled, and the keyboard is read only while it is
   * negative; state[5] counts milliseconds of game time, 10 per tick, and is reset to 0 when a
   * level is finished.
   */
  private final int[] state = new int[6]; // 0: current level, 1: unused, 2: 1 if just finished, 3: clickx, 4: clicky, 5: timer

  /**
   * Indexed by key code; processEvent keeps only codes below 256. The array is replaced on each
   * level load, which drops keys held across the switch.
   */
  private boolean[] keysDown = new boolean[256];

  @Override
  public final void start () {
    // Enabling these masks makes AWT deliver mouse and key events to processEvent without any
    // listener being registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    // The game loop runs on its own thread so that start returns at once.
    new Thread(this).start();
  }

  @Override
  public final void run () {
    // 480 by 560 pixels: a 30-pixel top bar, a 480-pixel square grid area and a 50-pixel bottom
    // strip; all drawing goes here first and is copied to the screen once per frame.
    BufferedImage buffer = new BufferedImage(480, 560, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = buffer.createGraphics();
    Graphics2D screen = (Graphics2D) getGraphics();
    long lastTime = System.nanoTime();
    // Starting with one full tick of lag makes the first pass run an update before anything is
    // drawn.
    long lag = 10 * 1000 * 1000;
    boolean[][] marked = new boolean[1][1];
    // The 1 by 1 array holding -1 signals that a level must be loaded; later requests set
    // grid[0][0] back to -1, which a loaded level never holds because row 0 is its border of
    // zeros.
    int[][] grid = new int[1][1]; // 0: nothing, 1: empty, 2: player 1, 3: player 2, 4: goal, 5-7: blocks, 8: debris
                          // the lower half holds the pixel offsets of falling elements
    grid[0][0] = -1;
    // Nonzero values shift the drawn position of the moved tile; the tile already sits in its new
    // cell and the offset counts down to 0, blocking new commands meanwhile.
    int offsetX = 0; // pixel displacement for animation
    int offsetY = 0; // pixel displacement for animation
    // Set only when a shot pushes a block; while it is 0 or more the slide offsets apply to that
    // block instead of the current player.
    int animCol = -1; // column containing the mobile block
    int animRow = -1; // row containing the mobile block
    // Kept after the goal tile is overwritten, so the goal is drawn and checked by position rather
    // than by tile value.
    int goalCol = -1; // goal column
    int goalRow = -1; // goal row
    int topBar = 30;
    // Tile code of the player under control, 2 or 3; space or a right click toggles it.
    int playerTile = 2;
    // Shot velocity in pixels per tick, scaled so that the absolute values of velX and velY add up
    // to 2.
    float velX = -1;
    float velY = -1;
    float shotX = -1; // projectile x, -1 if there is none
    float shotY = -1; // projectile y
    // 0 for right, 2 for left; the value is used directly as a pixel shift of the players' face
    // details.
    int facing = 0; // direction faced by the players
    // Toggled each second of game time to alternate the colour of the goal's small squares.
    int blink = 0; 
    int falling = 0; // 1 if some block is falling (i.e. 1 if rocks must be updated)
    // 400 floats give 100 particles.
    float[] particles = new float[400]; // particles (4 elements each: x, y, velocity x, velocity y)
    do {
      long now = System.nanoTime();
      lag += now - lastTime;
      // Fixed-step update: each pass consumes 10 ms, so a slow frame runs several ticks and a fast
      // one may run none before drawing.
      while (lag >= 10 * 1000 * 1000) { // update 100 times per second
        for (int i = 0 ; i < particles.length ; i += 4) {
          // Zero-filled particles (y 0) and those below the 480-pixel field are respawned; the
          // first kind gets a random height so the field starts filled, the second restarts at the
          // top.
          if (particles[i + 1] <= 0 || particles[i + 1] > 480) {
            particles[i] = (int) (Math.random() * 470 + 1);
            if (particles[i + 1] <= 0) particles[i + 1] = (int) (Math.random() * 470 + 1);
            else particles[i + 1] = 1;
            // Drift of 0.004 to 0.008 and fall of 0.01 to 0.11 pixels per tick, so crossing the
            // 480-pixel height takes between about 44 seconds and 8 minutes.
            particles[i + 2] = 4.0F / 1000 + (float) (Math.random() * (4.0F / 1000));
            particles[i + 3] = (float) (Math.random() * 0.1F) + 0.01F;          
          } else {
            particles[i] += particles[i + 2];
            particles[i + 1] += particles[i + 3];
          }
        }
      
        lag -= 10 * 1000 * 1000;
        
        // Since the timer advances in steps of 10, the modulo test is true exactly once per 1000
        // ms.
        state[5] += 10;
        if (state[5] % 1000 == 0) blink = (blink != 0) ? 0 : 1;
        if (grid[0][0] == -1) {
          // The level index wraps both ways, so N on the last level gives the first and P on the
          // first gives the last.
          if (state[0] >= levels.length) state[0] = 0;
          if (state[0] < 0) state[0] = levels.length - 1;
          String level = levels[state[0]];
          // Example: 196 characters give 196 / 14 + 2 = 16 rows with the border, doubled to 32;
          // rows 0 to 15 hold tiles and rows 16 to 31 their falling offsets. Columns are 14 plus
          // one border column of zeros on each side.
          grid = new int[(level.length() / 14 + 2) * 2][16];
          marked = new boolean[grid.length][grid[0].length];
          // (32 - 4) / 2 = 14 level rows are read; tiles go one row and column in from the edge,
          // so the outer ring stays 0, which stops walking, resets falling scans and ends shots.
          for (int i = 0 ; i < (grid.length - 4) / 2 ; ++i) {
            for (int j = 0 ; j < grid[0].length - 2 ; ++j) {
              char ch = level.charAt(i * 14 + j);
              grid[i + 1][j + 1] = ch - '0';
              // If several cells hold 4, the last one read becomes the goal.
              if (grid[i + 1][j + 1] == 4) {
                goalCol = j + 1;
                goalRow = i + 1;
              }
            }
          }
          playerTile = 2;
          // Setting state[3] to 0 rather than -1 means the first tick that reads commands takes
          // the mouse path, finds no click inside the grid and sets it to -1; keys are read from
          // the next such tick.
          state[1] = state[2] = state[3] = state[4] = 0;
          offsetX = offsetY = 0;
          keysDown = new boolean[256];
          falling = 0;
        } else {
          int x = -1;
          int y = -1;
          int facingX = 0;        
          // Finds the current player's cell; with several matches the last wins, and x and y stay
          // -1 if none exists.
          for (int i = 0 ; i < grid.length / 2 ; ++i) {
            for (int j = 0 ; j < grid[i].length ; ++j) {
              if (grid[i][j] == playerTile) {
                x = j;
                y = i;
              }
            }
          }                 
          // N, P and R: next, previous, and restart the same level.
          if (keysDown[KeyEvent.VK_N] || keysDown[KeyEvent.VK_P] || keysDown[KeyEvent.VK_R]) {
            // Each tick with N, P or R held requests a reload; the load replaces the key array, so
            // only a new key event repeats it.
            if (keysDown[KeyEvent.VK_N]) ++state[0];
            if (keysDown[KeyEvent.VK_P]) --state[0];
            grid[0][0] = -1;
            // Adding one tick of lag guarantees the while loop runs again in this frame, so the
            // new level is built before it is drawn.
            lag += 10 * 1000 * 1000;
          } else if (state[2] == 1) {
            // For the first 256 ms after finishing, this leaves the tick loop, so no input is
            // accepted and the leftover lag waits for the next frame.
            if (state[5] < 256) break;
            int pressed = 0;
            // A pending click, stored as a positive x coordinate, counts like a key press here.
            if (state[3] > 0) pressed = 1;
            for (int i = 0 ; i < keysDown.length ; ++i) if (keysDown[i]) pressed = 1;
            if (pressed != 0) {
              grid[0][0] = -1;
              ++state[0];
              lag += 10 * 1000 * 1000;
            }
          } else if (offsetX == 0 && offsetY == 0 && shotX < 0 && falling == 0) { // moving
            // Marks are rebuilt from scratch on every such tick, so moving a tile 6 or stacking a
            // block over its column changes the marks at once.
            marked = new boolean[grid.length][grid[0].length];
            // Each column is scanned bottom to top; count holds the free cells below the current
            // one with an empty goal included, safeGround without it, and a tile 0 resets both.
            // The scan also covers the offset rows, which are all 0 here because nothing is
            // falling.
            for (int i = 0 ; i < grid[0].length ; ++i) { // determine falling elements and marks
              int count = 0;
              int safeGround = 0;
              for (int j = grid.length - 1 ; j >= 0 ; --j) {
                if (grid[j][i] == 0) {
                  count = 0;
                  safeGround = 0;
                }
                if (grid[j][i] == 1 && (i != goalCol || j != goalRow)) {
                  ++safeGround;
                  ++count;
                }
                // A block needs at least one non-goal empty cell below. Type 5 then stops short of
                // the goal, while other blocks and players use count. A player on a marked cell
                // does not fall. An item on the goal stays and holds up what is above it.
                if (i == goalCol && j == goalRow) {
                  // An empty goal, or one still showing 4, adds to count only.
                  if (grid[j][i] == 1 || grid[j][i] == 4) ++count;
                  else count = safeGround = 0;
                } else if (grid[j][i] >= 5 && grid[j][i] <= 8 && safeGround > 0 ||
                           (grid[j][i] == 2 || grid[j][i] == 3) && count > 0 && !marked[j][i]) { // block/debris falling
                  // Tiles other than 5 drop by count, which includes an empty goal below them;
                  // safeGround keeps that value for the cells further up.
                  if (grid[j][i] != 5) safeGround = count;
                  // Example: a drop of 2 moves the tile to row j + 2 and stores 60 at row j + 18
                  // of a 32-row grid, the pixels it still has to fall.
                  grid[j + 16 + safeGround][i] = safeGround * 30;
                  grid[j + safeGround][i] = grid[j][i];
                  grid[j][i] = 1;
                  // A fall makes the command step below skip input and sends the following ticks
                  // to the descend branch.
                  falling = 1;
                } else if (grid[j][i] == 6) { // mark
                  // Walks up from the tile 6 to the next tile 0; the stretch is marked only if it
                  // holds no tile 5 or higher and at most one player.
                  int length = 0;
                  int players = 0;
                  for (int ii = j - 1 ; ii >= 0 ; --ii) {
                    if (grid[ii][i] == 0) break;
                    if (grid[ii][i] == 2 || grid[ii][i] == 3) ++players;
                    if (grid[ii][i] >= 5 || players > 1) {
                      length = -1;
                      break;
                    } else ++length;
                  }
                  // Marks run from the tile 6 itself up to the last cell before the 0; the 6's own
                  // cell is marked but cannot be entered, per the check on vertical moves.
                  if (length > 0) for (int ii = j ; ii >= j - length ; --ii) marked[ii][i] = true;
                }
              }
            }
          
            if (falling == 0) { // player receives command
              if (state[3] >= 0) { // mouse
                // Only clicks over the 480 by 480 grid below the top bar are aimed; a release
                // anywhere else is still consumed below.
                if (state[3] > 0 && state[3] < 480 && state[4] > topBar && state[4] < 480 + topBar) { // within grid
                  int tx = state[3] / 30;
                  int ty = (state[4] - topBar) / 30;
                  // Only tiles 5, 6 and 8 are targets; clicking any other tile does nothing.
                  if (grid[ty][tx] == 5 || grid[ty][tx] == 8  || grid[ty][tx] == 6) {
                    int aimX = state[3];
                    int aimY = state[4] - topBar;
                    for (int i = 0 ; i < grid.length / 2 ; ++i) { // the projectile starts at the current player
                      for (int j = 0 ; j < grid[i].length ; ++j) {
                        if (grid[i][j] == playerTile) {
                          shotX = j * 30 + 15;
                          shotY = i * 30 + 15;
                          // A click in the player's own column cancels the shot, so no shot
                          // travels straight up or down.
                          if (tx == j) shotX = -1;                      
                        }
                      }
                    }
                    if (shotX > 0) {
                      if (tx < x) facing = 2;
                      else facing = 0;
                      // Manhattan length: player centre (45, 45) and click (165, 105) give 120 +
                      // 60 = 180, so velX is 120 / 180 * 2 = 1.33 and velY is 0.67.
                      int length = (int) (Math.abs(aimX - shotX) + Math.abs(aimY - shotY));
                      velX = (aimX - shotX) / length * 2;
                      velY = (aimY - shotY) / length * 2;
                    }
                  }
                }
                // Cleared even for clicks that hit nothing, so each click is handled once and the
                // keyboard is read from the next command tick.
                state[3] = -1;
              } else { // keyboard
                int dy = 0;
                if (keysDown[KeyEvent.VK_SPACE]) { // space bar -- switch
                  // Clearing the flag makes one press switch once instead of on every tick while
                  // held.
                  keysDown[KeyEvent.VK_SPACE] = false;
                  if (++playerTile > 3) playerTile = 2;
                }
                if (keysDown[KeyEvent.VK_LEFT] || keysDown[KeyEvent.VK_A]) { // left and a
                  facingX = -1;
                  facing = 2;
                }
                // Tested after left, so holding both moves right; likewise down wins over up.
                if (keysDown[KeyEvent.VK_RIGHT] || keysDown[KeyEvent.VK_D]) { // right and d
                  facingX = 1;
                  facing = 0;
                }
                if (keysDown[KeyEvent.VK_UP] || keysDown[KeyEvent.VK_W]) dy = -1; // up and w
                if (keysDown[KeyEvent.VK_DOWN] || keysDown[KeyEvent.VK_S]) dy = 1; // down and s
              
                if (dy != 0) { // vertical movement
                  // Climbing is allowed only onto a marked cell other than the tile 6 that made
                  // the marks; the grid changes at once and offsetY makes the sprite slide from
                  // the old cell.
                  if (marked[y + dy][x] && grid[y + dy][x] != 6) {
                    offsetY = dy * -30;
                    grid[y][x] = 1;
                    grid[y + dy][x] = playerTile;
                  }
                } else if (facingX != 0 && x + facingX >= 0 && x + facingX < grid[y].length) { // horizontal movement
                  // The goal is entered even though its tile is 4, not 1, while nothing stands
                  // on it.
                  if (grid[y][x + facingX] == 1 || grid[y][x + facingX] == 4) { // horizontal movement
                    grid[y][x] = 1;
                    offsetX = -facingX * 30;
                    grid[y][x + facingX] = playerTile;
                    offsetY = 0;
                  } else if (y - 1 >= 0 && grid[y - 1][x] == 1 && (grid[y - 1][x + facingX] == 1 || grid[y - 1][x + facingX] == 4)) { // diagonal movement
                    grid[y][x] = 1;
                    grid[y - 1][x + facingX] = playerTile;
                    offsetX = -facingX * 30;
                    offsetY = 30;
                  }
                }
              }
            }
          } else if (falling != 0) { // descend
            // Each tick lowers every positive offset in the lower half by 1 pixel, so a drop of n
            // rows takes 30 n ticks; falling stays 1 until all reach 0.
            falling = 0;
            for (int i = grid.length - 1 ; i >= grid.length / 2 ; --i) {
              for (int j = 0 ; j < grid[0].length ; ++j) {
                if (grid[i][j] > 0) {
                  --grid[i][j];
                  falling = 1;
                }
              }
            }
          
            // Landing on the goal finishes the level only for the player under control.
            if (falling == 0 && grid[goalRow][goalCol] == playerTile) {
              // Resetting the timer starts the 256 ms wait checked in the finished branch.
              state[5] = 0;
              state[2] = 1;
            }
          } else if (shotX >= 0) { // projectile movement
            // The shot stops at the first cell holding 0, 5, 6, 7 or 8; it passes over empty
            // cells, players and the goal, and the tile-0 border keeps it inside the grid.
            shotX += velX;
            shotY += velY;
            if (grid[(int) (shotY / 30)][(int) (shotX / 30)] == 0 || grid[(int) (shotY / 30)][(int) (shotX / 30)] == 6 ||
                grid[(int) (shotY / 30)][(int) (shotX / 30)] == 7 || grid[(int) (shotY / 30)][(int) (shotX / 30)] == 5 ||
                grid[(int) (shotY / 30)][(int) (shotX / 30)] == 8) {
              if (grid[(int) (shotY / 30)][(int) (shotX / 30)] == 8) {
                // Hitting tile 8 swaps it with the current player, using the x and y found at the
                // start of this tick.
                grid[(int) (shotY / 30)][(int) (shotX / 30)] = grid[y][x];
                grid[y][x] = 8;
              }
              if (grid[(int) (shotY / 30)][(int) (shotX / 30)] == 5 || grid[(int) (shotY / 30)][(int) (shotX / 30)] == 6) {
                int tile = grid[(int) (shotY / 30)][(int) (shotX / 30)];
                // Moving a tile 6 drops all marks until the next command tick rebuilds them.
                if (tile == 6) marked = new boolean[grid.length][grid[0].length];
                int shift = 1;
                // Player 2 pulls the hit block one cell back toward the shooter, player 3 pushes
                // it one cell onward: a rightward shot gives shift -1 for player 2 and +1 for
                // player 3.
                if (velX > 0) shift = -1;
                if (playerTile == 3) shift = -shift;
                int tx = (int) (shotX / 30);
                int ty = (int) (shotY / 30);
                if (shift != 0 && tx + shift >= 0 && tx + shift < grid[ty].length) {
                  // The block moves only into a cell holding 1, so it is never pushed onto the
                  // goal, a player or another block.
                  if (grid[ty][tx + shift] == 1) {
                    grid[ty][tx] = 1;
                    // The block is placed at once, and offsetX, applied at animCol and animRow,
                    // makes it slide over 30 ticks from its old cell.
                    offsetX = -shift * 30;
                    animCol = tx + shift;
                    animRow = ty;
                    grid[ty][tx + shift] = tile;
                    offsetY = 0;
                  }
                }
              }
              // The shot ends on any stopping tile, whether or not the block could move.
              shotX = -1;
              shotY = -1;
            }
          } else { // animate the last move, then check whether the goal is reached
            // Positive offsetY, from climbing or stepping up, shrinks by 2 pixels per tick;
            // offsetX and negative offsetY, from climbing down, by 1. They run one at a time in
            // this order, so a step up takes 15 ticks of rising and then 30 of sliding.
            if (offsetY > 0) offsetY -= 2;
            else if (offsetX > 0) --offsetX;
            else if (offsetX < 0) ++offsetX;
            else if (offsetY < 0) ++offsetY;
            // When the slide ends, the pushed-block marker is cleared and the goal is checked,
            // which covers walking or climbing onto it.
            if (offsetY == 0 && offsetX == 0) {
              if (animCol >= 0) animCol = -1;
              if (grid[goalRow][goalCol] == playerTile) {
                state[5] = 0;
                state[2] = 1;
              }
            }
          }
        }
      }
      
      // lastTime is taken at the start of the frame, so drawing and the sleep count toward the
      // next frame's lag.
      lastTime = now;
      
      g.setColor(new Color(40, 40, 80));
      g.fillRect(0, topBar, 480, 480 + topBar);

      g.setColor(Color.WHITE);
      // Particles are drawn over the background fill and before the bars and tiles, so tiles and
      // bars cover them.
      for (int i = 0 ; i < particles.length ; i += 4) {
        g.fillRect((int) (particles[i] - 1), (int) (particles[i + 1] - 1) + topBar, 2, 2);
      }
     
      g.setColor(new Color(150, 150, 190));
      // Top bar 30 pixels tall and bottom strip 50 pixels tall, from y 510 to the image's end at
      // 560.
      g.fillRect(0, 0, 480, topBar);
      g.fillRect(0, topBar + 480, 480, 80 - topBar);
   
      g.setColor(new Color(40, 40, 80));
      g.drawRect(0, 0, 479, topBar);
      g.drawRect(0, topBar + 480, 479, 79 - topBar);

      g.setFont(g.getFont().deriveFont(20f).deriveFont(Font.BOLD));
      // Two passes over the tile rows: negative y indexes row y + half to paint cell backgrounds,
      // marks and then the shot, and y from 0 paints edges, the goal and sprites on top, so no
      // background covers a sprite shifted into a neighbouring cell.
      for (int y = -grid.length / 2 ; y < grid.length / 2 ; ++y) {
        for (int x = 0 ; x < grid[0].length ; ++x) {
          if (y < 0) {
            if (grid[y + grid.length / 2][x] != 0) {
              g.setColor(new Color(150, 150, 190));
              g.fillRect(x * 30, topBar + (y + grid.length / 2) * 30, 30, 30);
            }
            if (marked[y + grid.length / 2][x]) {
              g.setColor(new Color(7, 50, 7));
              g.fillRect(x * 30 + 7, topBar + (y + grid.length / 2) * 30, 2, 30);
              g.fillRect(x * 30 + 22, topBar + (y + grid.length / 2) * 30, 2, 30);
              g.fillRect(x * 30 + 7, topBar + (y + grid.length / 2) * 30 + 5, 16, 3);
              g.fillRect(x * 30 + 7, topBar + (y + grid.length / 2) * 30 + 15, 16, 3);
              g.fillRect(x * 30 + 7, topBar + (y + grid.length / 2) * 30 + 25, 16, 3);
            }
            // Drawn once, at the last cell of the first pass, so it lies above all backgrounds and
            // below the sprites.
            if (shotX > 0 && x == grid[0].length - 1 && y == -1) {
              g.setColor(Color.RED);
              if (playerTile == 3) g.setColor(Color.BLUE);
              g.fillOval((int) (shotX - 3), (int) (shotY - 3 + topBar), 6, 6);
              g.setColor(Color.BLACK);
              g.drawOval((int) (shotX - 3), (int) (shotY - 3 + topBar), 6, 6);
            }
          } else {
            if (grid[y][x] != 0) {
              g.setColor(Color.LIGHT_GRAY);
              // A light gray edge is drawn on each side that borders a tile 0, outlining the
              // playable area.
              if (grid[y - 1][x] == 0) g.drawLine(x * 30, topBar + y * 30, (x + 1) * 30, topBar + y * 30);
              if (grid[y + 1][x] == 0) g.drawLine(x * 30, topBar + (y + 1) * 30, (x + 1) * 30, topBar + (y + 1) * 30);
              if (grid[y][x - 1] == 0) g.drawLine(x * 30, topBar + y * 30, (x + 0) * 30, topBar + (y + 1) * 30);
              if (grid[y][x + 1] == 0) g.drawLine((x + 1) * 30, topBar + y * 30, (x + 1) * 30, topBar + (y + 1) * 30);
              if (x == goalCol && y == goalRow) { // goal
                g.setColor(new Color(26, 157, 26));
                // Ten 2-pixel stripes, 20 pixels wide at the bottom and 2 narrower each step up,
                // each shifted 1 pixel right to stay centred.
                for (int i = 0 ; i < 20 ; i += 2) {
                  g.fillRect(x * 30 + i / 2 + 5, y * 30 + topBar + 25 - i, 20 - i, 2);
                }
                g.setColor(new Color(78, 58, 11));
                g.fillRect(x * 30 + 13, y * 30 + topBar + 25, 4, 5);
                g.setColor(new Color(228, 255, 0));
                g.fillRect(x * 30 + 11, y * 30 + topBar + 3, 8, 2);
                g.fillRect(x * 30 + 14, y * 30 + topBar, 2, 8);
                Color color = new Color(220, 40, 40);
                // With blink set the colour is inverted channel by channel, so (220, 40, 40)
                // becomes (35, 215, 215).
                if (blink != 0) color = new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
                g.setColor(color);
                g.fillRect(x * 30 + 10, y * 30 + topBar + 25 - 4, 2, 2);                
                g.fillRect(x * 30 + 18, y * 30 + topBar + 25 - 6, 2, 2);                
                g.fillRect(x * 30 + 12, y * 30 + topBar + 25 - 11, 2, 2);              
              }
              
              int offX = 0;
              // Remaining fall distance from the lower half; the tile already sits in its
              // destination cell, so it is drawn this many pixels higher.
              int offY = -grid[y + 16][x];              
              
              if (grid[y][x] == 8) {
                // The slide offset applies only to the block a shot moved.
                if (x == animCol && y == animRow) {
                  offX += offsetX;
                  offY += offsetY;
                }
                g.setColor(new Color(40, 60, 80));
                g.fillRect(x * 30 + 8 + offX, topBar + y * 30 + 10 + offY, 14, 20);
                g.fillRect(x * 30 + 14 + offX, topBar + y * 30 + offY, 3, 3);
                g.fillRect(x * 30 + 15 + offX, topBar + y * 30 + 3 + offY, 1, 7);
                g.setColor(Color.WHITE);
                g.fillRect(x * 30 + 10 + offX, topBar + y * 30 + 13 + offY, 4, 2);
                g.fillRect(x * 30 + 16 + offX, topBar + y * 30 + 13 + offY, 4, 2);
              }              

              if (grid[y][x] >= 5 && grid[y][x] <= 7) { // rocks
                if (x == animCol && y == animRow) {
                  offX += offsetX;
                  offY += offsetY;
                }
                g.setColor(new Color(70, 195, 50));
                if (grid[y][x] == 7) g.setColor(new Color(195, 50, 70));
                if (grid[y][x] == 6) g.setColor(new Color(100, 120, 245));
                g.fillRect(x * 30 + 3 + offX, topBar + y * 30 + 4 + offY, 24, 24);
                g.setColor(Color.BLACK);
                g.drawRect(x * 30 + 3 + offX, topBar + y * 30 + 4 + offY, 24, 24);
                g.setColor(new Color(167, 73, 70));
                if (grid[y][x] == 7) g.setColor(new Color(73, 70, 167));
                if (grid[y][x] == 6) g.setColor(new Color(7, 50, 7));
                g.fillRect(x * 30 + 4 + offX, topBar + y * 30 + 4 + offY + 11, 23, 4);
                g.fillRect(x * 30 + 3 + offX + 10, topBar + y * 30 + 5 + offY, 4, 23);
                g.fillRect(x * 30 + 3 + offX + 7, topBar + y * 30 + 4 + offY - 3, 3, 3);
                g.fillRect(x * 30 + 3 + offX + 14, topBar + y * 30 + 4 + offY - 3, 3, 3);
                g.fillRect(x * 30 + 3 + offX + 10, topBar + y * 30 + 4 + offY - 2, 4, 2);                
              }
              
              if (grid[y][x] == 2 || grid[y][x] == 3) {
                // The player slide applies only to the selected player and not while a pushed
                // block is animating; offX starts at 0, so assigning it matches adding.
                if (grid[y][x] == playerTile && animCol < 0) {
                  offX = offsetX;
                  offY += offsetY;
                }
                // Pass 0 draws the player in the grid; pass 1, only for the selected player, draws
                // a copy in a rounded frame in the bottom strip as the selection indicator.
                for (int i = 0 ; i < 2 ; ++i) {
                  int offX2 = x * 30 + offX;
                  int offY2 = topBar + y * 30 + offY;
                  if (i == 1) {
                    if (grid[y][x] != playerTile) break;
                    offX2 = 5;
                    offY2 = topBar + 480 + 10;
                    g.setColor(new Color(40, 40, 80));
                    g.drawRoundRect(offX2, offY2, 30, 30, 10, 10);
                  }
              
                  if (i == 0 && grid[y][x] == playerTile) {
                    g.setColor(Color.LIGHT_GRAY);
                    g.drawRoundRect(x * 30 + 7 + offX, topBar + y * 30 + 3 + offY, 14, 27, 10, 10);
                  }

                  g.setColor(new Color(218, 60, 60));
                  if (grid[y][x] == 3) g.setColor(new Color(60, 60, 218));
                  g.fillRect(offX2 + 10, offY2 + 30 - 18, 10, 6);
                  g.fillRect(offX2 + 12, offY2 + 30 - 24, 6, 6);
                  g.fillRect(offX2 + 8, offY2 + 30 - 8, 14, 2);
                  g.fillRect(offX2 + 10, offY2 + 30 - 4, 10, 2);
                  g.setColor(new Color(253, 188, 111));
                  g.fillRect(offX2 + 10, offY2 + 30 - 12, 10, 2);
                  g.fillRect(offX2 + 8, offY2 + 30 - 6, 14, 2);
                  g.setColor(Color.BLACK);
                  g.fillRect(offX2 + 10, offY2 + 30 - 6, 10, 2);
                  g.fillRect(offX2 + 10, offY2 + 30 - 2, 2, 2);
                  g.fillRect(offX2 + 18, offY2 + 30 - 2, 2, 2);
                  g.fillRect(offX2 + 12 - facing, offY2 + 30 - 12, 2, 2);
                  g.fillRect(offX2 + 18 - facing, offY2 + 30 - 12, 2, 2);
                  g.setColor(Color.YELLOW);
                  g.fillRect(offX2 + 14 - facing, offY2 + 30 - 6, 4, 2);
                  g.setColor(Color.WHITE);
                  g.fillRect(offX2 + 10 - facing, offY2 + 30 - 10, 12, 2);
                  g.fillRect(offX2 + 12 - facing, offY2 + 30 - 8, 8, 2);
                  g.fillRect(offX2 + 10,          offY2 + 30 - 14, 10, 2);                  
                  g.fillRect(offX2 + 12 + facing, offY2 + 30 - 28, 4, 4);                  
                }
              }
            }
          }
        }
      }

      g.setColor(new Color(40, 40, 80));
      String title = "ApoImp4k";
      // Centred on x 240 by subtracting half the measured width.
      g.drawString(title, 240 - g.getFontMetrics().stringWidth(title) / 2, 25);

      g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));
      
      // state[2] stays 1 from finishing until the next level loads, which clears it.
      if (state[2] > 0) {
        title = "Congratulation!";
        g.drawString(title, 240 - g.getFontMetrics().stringWidth(title) / 2, topBar + 480 + 20);
        title = "Press any key to start the next level";
        g.drawString(title, 240 - g.getFontMetrics().stringWidth(title) / 2, topBar + 480 + 42);
      } else {
        title = "Press r to restart the level";
        g.drawString(title, 240 - g.getFontMetrics().stringWidth(title) / 2, topBar + 480 + 31);
      }
   
      // Shown one-based against the level count.
      g.drawString("level: " + (state[0] + 1) + " / " + levels.length, 10, 25);

      // Copying the finished image in one call shows each frame only once it is fully drawn.
      screen.drawImage(buffer, 0, 0, null);
      try {
        // Update timing depends on measured lag, not on this sleep, so its length changes only how
        // often frames are drawn.
        Thread.sleep(5);
      } catch (Exception e) { }
    } while (isActive());
  }

  @Override
  public final void processEvent (AWTEvent event) {
    // Only releases are used: the right button acts as a one-shot space press to switch players,
    // and any other button stores the click point for the game thread, overwriting an earlier
    // click not yet handled.
    if (event.getID() == MouseEvent.MOUSE_RELEASED) {
      MouseEvent e = (MouseEvent) event;
      if (e.getButton() == MouseEvent.BUTTON3) {
        keysDown[KeyEvent.VK_SPACE] = true;
      } else {
        state[3] = e.getX();
        state[4] = e.getY();
      }
    }
    if (event.getID() == KeyEvent.KEY_PRESSED) {
      KeyEvent e = (KeyEvent) event;
      // Key codes of 256 and above are ignored, as they would fall outside keysDown.
      if (e.getKeyCode() < 256) keysDown[e.getKeyCode()] = true;
    }
    if (event.getID() == KeyEvent.KEY_RELEASED) {
      KeyEvent e = (KeyEvent) event;
      if (e.getKeyCode() < 256) keysDown[e.getKeyCode()] = false;
    }
  }
}
