/*
 * Runs a push-and-match puzzle as an applet whose single thread both steps the game and paints it.
 * start launches the thread running run, which advances the logic in fixed 10 ms ticks, draws a
 * frame into an offscreen image and copies it to the applet. handleEvent only records the mouse
 * position, clicks and Escape into the shared state array, which the next tick reads; the click
 * flag is reset at the end of every tick. Tiles are pushed into a 4x4 field from any side, lines
 * of three equal tiles vanish and clear the gray fields under them, and clearing every gray field
 * advances the level.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class B extends Applet implements Runnable {

  /**
   * Shared game state by slot: 0 and 1 mouse x and y, 2 zero-based level, 4 mode (0 start screen,
   * above 0 playing), 5 tile id range for the level, 6 points, 7 click flag set by handleEvent, 8
   * level-complete pause flag; slot 3 is only zeroed.
   */
  private final float[]   state = new float[9];
  /**
   * Rows 0-3 hold tile ids (0 empty, 1-12 tiles), rows 4-7 and 12-15 the horizontal and vertical
   * pixel offsets the tile in the matching cell still has to slide, rows 8-11 a positive value
   * where a gray field remains; a negative board[0][0] means a fresh level must be built.
   */
  private final float[][] board = new float[16][4];

  @Override
  public final void start() {

    // Each call starts another game thread; its loop in run ends once isActive turns false.
    new Thread(this).start();
  }

  @Override
  public final void run() {

    setSize(300, 370);
    // Frames are drawn here and copied to the applet with one drawImage, so the screen receives
    // whole frames.
    BufferedImage image = new BufferedImage(300, 370, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Graphics2D screen = (Graphics2D)getGraphics();

    // lag collects elapsed nanoseconds and the inner loop spends it in 10 ms ticks, so game speed
    // does not depend on frame rate; e.g. 25 ms of lag runs two ticks and carries 5 ms over.
    long    lastTime    = System.nanoTime();
    long    now;
    long    lag         = 0;
    // Both stay -1 until the first board is built and afterwards hold ids from 1 to 12.
    float   previewTile = -1f;
    float   heldTile    = -1f;

    // Drawn one character per field, at index i*4+j, while the level-complete pause shows, so it
    // needs at least 16 characters.
    String pauseText = "moretilewillcome";
    
    board[0][0] = -1f;
    state[4] = 0; // start screen

    do {

      now = System.nanoTime();
      lag += now - lastTime;

      while (lag >= 10000000) {
        lag -= 10000000;

        if (state[4] > 0) {

          // A finished level waits here for a click; clearing the pause lets the next tick reach
          // the setup below.
          if (state[8] > 0) {
            if (state[7] > 0) {
              state[8] = 0;
            }
          } else {
            // new game
            if (board[0][0] < 0) {

              // Empties every tile and both offset rows, and marks every field gray.
              for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                  board[i][j] = 0;
                  board[i + 4][j] = 0;
                  board[i + 12][j] = 0;
                  board[i + 8][j] = 1; // set gray fields
                }
              }

              // Tiles are drawn from 1 to level+4, e.g. 1-4 on the first level; from the tenth
              // level on, a draw above 12 is redone from 1 to 11, so ids stay within the 12
              // drawable shapes.
              state[5] = state[2] + 4; // set the number range of tiles

              previewTile = (int)(Math.random() * (state[5]) + 1);
              heldTile = (int)(Math.random() * (state[5]) + 1);

              if (previewTile > 12) {
                previewTile = (int)(Math.random() * 11 + 1);
              }

              if (heldTile > 12) {
                heldTile = (int)(Math.random() * 11 + 1);
              }

            } else {

              // movement records any tile still sliding this tick; nextRound records any tile that
              // came to rest this tick.
              int movement = 0;
              int nextRound = 0;

              // check for movement
              for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {

                  // Offsets approach zero by 3 pixels per tick from either sign and snap to 0
                  // instead of overshooting; e.g. an offset of -100 needs 34 ticks.
                  if (board[i + 4][j] < 0) {
                    movement = 1;
                    board[i + 4][j] += 3;

                    if (board[i + 4][j] >= 0) {
                      board[i + 4][j] = 0;
                      nextRound = 1;
                    }
                  } else if (board[i + 4][j] > 0) {
                    movement = 1;
                    board[i + 4][j] -= 3;

                    if (board[i + 4][j] <= 0) {
                      board[i + 4][j] = 0;
                      nextRound = 1;
                    }
                  }

                  if (board[i + 12][j] < 0) {
                    movement = 1;
                    board[i + 12][j] += 3;

                    if (board[i + 12][j] >= 0) {
                      board[i + 12][j] = 0;
                      nextRound = 1;
                    }
                  } else if (board[i + 12][j] > 0) {
                    movement = 1;
                    board[i + 12][j] -= 3;

                    if (board[i + 12][j] <= 0) {
                      board[i + 12][j] = 0;
                      nextRound = 1;
                    }
                  }
                }
              }

              // check for matches once all tiles have stopped moving
              if (nextRound != 0) {

                // A tile stopping this tick triggers matching only once no offset anywhere is
                // still nonzero.
                nextRound = 1;

                for (int i = 0; i < 4; ++i) {
                  for (int j = 0; j < 4; ++j) {

                    if (board[i + 4][j] != 0) {
                      nextRound = 0;
                    }

                    if (board[i + 12][j] != 0) {
                      nextRound = 0;
                    }
                  }
                }

                if (nextRound != 0) {

                  // Cells are only flagged during the scan and cleared afterwards, so a cell
                  // shared by a row and a column line counts for both.
                  boolean matched[][] = new boolean[4][4];

                  // search three equal tiles in a row or column
                  for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {

                      int tile = (int)board[i][j];

                      // Each cell tests the three positions it can hold in a line of three per
                      // direction, so every line is found once from each of its cells and scores 3
                      // * (10 + 2 * level); e.g. on the first level three in a row give 30 points
                      // and four in a row 60.
                      if (tile > 0) {

                        if ((j - 2 >= 0) && (board[i][j - 2] == tile) && (board[i][j - 1] == tile)) {
                          matched[i][j - 2] = true;
                          matched[i][j - 1] = true;
                          matched[i][j] = true;
                          state[6] += 10 + state[2] * 2;
                        }

                        if ((j - 1 >= 0) && (j + 1 < 4) && (board[i][j - 1] == tile) && (board[i][j + 1] == tile)) {
                          matched[i][j + 1] = true;
                          matched[i][j - 1] = true;
                          matched[i][j] = true;
                          state[6] += 10 + state[2] * 2;
                        }

                        if ((j + 2 < 4) && (board[i][j + 2] == tile) && (board[i][j + 1] == tile)) {
                          matched[i][j + 1] = true;
                          matched[i][j + 2] = true;
                          matched[i][j] = true;
                          state[6] += 10 + state[2] * 2;
                        }

                        if ((i - 2 >= 0) && (board[i - 2][j] == tile) && (board[i - 1][j] == tile)) {
                          matched[i - 2][j] = true;
                          matched[i - 1][j] = true;
                          matched[i][j] = true;
                          state[6] += 10 + state[2] * 2;
                        }

                        if ((i - 1 >= 0) && (i + 1 < 4) && (board[i - 1][j] == tile) && (board[i + 1][j] == tile)) {
                          matched[i + 1][j] = true;
                          matched[i - 1][j] = true;
                          matched[i][j] = true;
                          state[6] += 10 + state[2] * 2;
                        }

                        if ((i + 2 < 4) && (board[i + 2][j] == tile) && (board[i + 1][j] == tile)) {
                          matched[i + 1][j] = true;
                          matched[i + 2][j] = true;
                          matched[i][j] = true;
                          state[6] += 10 + state[2] * 2;
                        }
                      }
                    }
                  }

                  // grayLeft ends up true while any gray field remains; boardFull stays true
                  // only if all 16 cells hold a tile.
                  boolean boardFull = true;
                  boolean grayLeft  = false;

                  for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {

                      // Removing a matched tile also clears the gray field under it.
                      if (matched[i][j]) {
                        board[i + 8][j] = 0;
                        board[i][j]     = 0;
                      }

                      if (board[i + 8][j] > 0) {
                        grayLeft = true;
                      }

                      if (board[i][j] <= 0) {
                        boardFull = false;
                      }
                    }
                  }

                  // Level bonus is 100 + 20 * level; the pause then shows, and the negative
                  // board[0][0] makes the next setup build a new field.
                  if (!grayLeft) {

                    state[6] += 100 + state[2] * 20; // new level
                    state[2] += 1;
                    board[0][0] = -1f;
                    state[8] = 1;

                  } else {

                    // With gray fields left and no empty cell, no push can insert a tile, so play
                    // returns to the start screen, which shows the points.
                    if (boardFull) {
                      state[4] = 0;
                    }
                  }
                }
              } else {

                // Input is taken only when nothing is sliding and a click arrived this tick.
                if ((movement == 0) && (state[7] > 0)) {
                  // check mouse events
                  int xpos = Math.min(3, (int)(state[0] - 50) / 50);
                  int ypos = Math.min(3, (int)(state[1] - 120) / 50);

                  if (state[0] < 50) {
                    xpos = -1;
                  } else if (state[0] > 250) {
                    xpos = 4;
                  } else if (state[1] < 220) {
                    ypos = -1;
                    if (xpos < 0) {
                      ypos = 0;
                    }
                  } else {
                    ypos = 4;
                    if (xpos > 3) {
                      ypos = 3;
                    }
                  }

                  int inserted = 0;
                  int count = 0;

                  // insert element
                  if (xpos == -1) {

                    // Clicks above the field clamp to row 0; clicks below it already clamp to row
                    // 3 through Math.min.
                    if (ypos < 0) {
                      ypos = 0;
                    }

                    // Walks from the far end counting empty cells, moves each tile toward the far
                    // end by the empties seen so far and gives it a matching negative offset so it
                    // is drawn starting from its old place; e.g. row [A,0,B,0] becomes [0,0,A,B]
                    // with offsets -100 for A and -50 for B.
                    for (int i = 3; i >= 0; --i) {

                      if (board[ypos][i] == 0) {
                        ++count;
                      } else {
                        if (count > 0) {
                          board[ypos][i + count] = board[ypos][i];
                          board[ypos][i] = 0;
                          board[ypos + 4][i + count] = -count * 50;
                        }
                      }
                    }

                    // The held tile takes the cell beside the packed tiles and starts count cells
                    // to its left, just outside the field; in the example it lands in column 1
                    // with offset -100. A full row gives count 0 and inserts nothing.
                    if (count > 0) {
                      board[ypos][0 + count - 1] = heldTile;
                      board[ypos + 4][0 + count - 1] = -count * 50;
                      inserted = 1;
                    }

                  } else if (xpos == 4) {

                    if (ypos < 0) {
                      ypos = 0;
                    }

                    // Mirror of the left push: tiles pack toward column 0 with positive offsets
                    // and the held tile enters at column 4 - count from the right.
                    for (int i = 0; i < 4; ++i) {

                      if (board[ypos][i] == 0) {
                        ++count;
                      } else {
                        if (count > 0) {
                          board[ypos][i - count] = board[ypos][i];
                          board[ypos][i] = 0;
                          board[ypos + 4][i - count] = count * 50;
                        }
                      }
                    }

                    if (count > 0) {
                      board[ypos][4 - count] = heldTile;
                      board[ypos + 4][4 - count] = count * 50;
                      inserted = 1;
                    }

                  } else if (ypos == -1) {

                    // Same as the left push, down column xpos, with offsets kept in the vertical
                    // rows 12-15.
                    for (int i = 3; i >= 0; --i) {

                      if (board[i][xpos] == 0) {
                        ++count;
                      } else {
                        if (count > 0) {
                          board[i + count][xpos] = board[i][xpos];
                          board[i][xpos] = 0;
                          board[i + count + 12][xpos] = -count * 50;
                        }
                      }
                    }

                    if (count > 0) {
                      board[-1 + count][xpos] = heldTile;
                      board[-1 + count + 12][xpos] = -count * 50;
                      inserted = 1;
                    }

                  } else if (ypos == 4) {

                    // Packs column xpos upward and brings the held tile in from below.
                    for (int i = 0; i < 4; ++i) {

                      if (board[i][xpos] == 0) {
                        ++count;
                      } else {
                        if (count > 0) {
                          board[i - count][xpos] = board[i][xpos];
                          board[i][xpos] = 0;
                          board[i - count + 12][xpos] = count * 50;
                        }
                      }
                    }

                    if (count > 0) {
                      board[4 - count][xpos] = heldTile;
                      board[4 - count + 12][xpos] = count * 50;
                      inserted = 1;
                    }
                  }

                  // A successful push scores level + 1, and the preview tile becomes the held
                  // tile.
                  if (inserted != 0) {
                    state[6] += state[2] + 1;

                    heldTile    = previewTile;
                    previewTile = (int)(Math.random() * (state[5]) + 1);

                    if (previewTile > 12) {
                      previewTile = (int)(Math.random() * 11 + 1);
                    }
                  }
                }
              }
            }
          }
        } else {

          // Click inside the start button, the same 160 x 40 box drawn on the start screen.
          if ((state[0] >= 70) && (state[0] <= 230) && (state[1] >= 310) && (state[1] <= 350) && (state[7] > 0)) {
            state[4] = 1;
            board[0][0] = -1f;
            // Exactly one tick of lag makes the loop run one more tick at once, which builds the
            // board before the next frame is drawn.
            lag = 10000000L;

            state[2] = 0; // level
            state[3] = 0;
            state[6] = 0; // points
            state[8] = 0;
          }
        }

        // A click is seen by a single tick; a click arriving between ticks waits for the next
        // tick.
        state[7] = 0;
      }

      lastTime = now;

      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 300, 370);
      g.setColor(Color.BLACK);
      g.drawRect(0, 0, 299, 369);

      if (state[4] > 0) {

        // Top bar shows the title, the level counted from 1 and the points, with a rule at y 65
        // above the field.
        g.setFont(g.getFont().deriveFont(17f).deriveFont(Font.BOLD));
        String title = "ApoPush4k";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 40);
        g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));
        g.drawString("level: " + String.valueOf((int)(state[2] + 1)), 10, 55);
        g.drawString("points: " + String.valueOf((int)state[6]), 10, 30);
        g.drawString("next: ", 215, 40);
        g.drawLine(0, 65, 300, 65);

        // draw the field backgrounds, gray where still to be cleared
        for (int i = 0; i < 4; ++i) {
          for (int j = 0; j < 4; ++j) {

            // Fields are 44 px squares inset 3 px in each 50 px cell.
            if (board[i + 8][j] > 0) {
              g.setColor(Color.GRAY);
            } else {
              g.setColor(new Color(230, 230, 230));
            }

            g.fillRect(53 + j * 50, 123 + i * 50, 44, 44);

            // During the pause each field shows one character of pauseText instead of a tile.
            if (state[8] > 0) {
              g.setColor(Color.BLACK);
              int index = (i*4+j) % 16;
              g.drawString(pauseText.substring(index, index+1), 70 + j * 50, 155 + i * 50);
            }
          }
        }

        if (state[8] <= 0) {

          // draw the tiles, the preview tile and the tile waiting at the mouse position
          for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {

              int offsetx = 0;
              int offsety = 0;
              int passes    = 1;

              // Cells (0,0) and (0,1) get a second pass that reuses the shape code for the preview
              // and held tiles; subtracting this cell's offsets in offsetx and offsety cancels the
              // offsets the drawing adds, so those tiles do not slide with the cell's own tile.
              if (((j == 0) && (i == 0)) || ((j == 1) && (i == 0))) {
                passes = 2;
              }

              int tileId = (int)board[i][j];

              for (int k = 0; k < passes; ++k) {
                if (k > 0) {

                  // draw the element that arrives next
                  if (j == 0) {
                    // Places the preview at x 255, y 15, beside the next label.
                    offsetx = 200 - (int)board[i + 4][j];
                    offsety = -110 - (int)board[i + 12][j];

                    tileId = (int)previewTile;
                  } else {

                    // The held tile is drawn in the slot a click would push from: above or below
                    // the field in the column under the mouse, or left or right of it in the row
                    // under the mouse, using the same bands as the click mapping.
                    if (!((state[0] < 50) || (state[0] > 250))) {
                      offsety = (state[1] < 220 ? -50 - (int)board[i + 12][j] : 200 - (int)board[i + 12][j]);
                      offsetx = (state[0] < 100 ? -50 - (int)board[i + 4][j] : (state[0] < 150 ? -(int)board[i + 4][j] : (state[0] < 200 ? 50 - (int)board[i + 4][j] : 100 - (int)board[i + 4][j])));
                    } else {
                      offsetx = (state[0] < 50 ? -100 - (int)board[i + 4][j] : 150 - (int)board[i + 4][j]);
                      offsety = (state[1] < 170 ? -(int)board[i + 12][j] : (state[1] < 220 ? 50 - (int)board[i + 12][j] : (state[1] < 270 ? 100 - (int)board[i + 12][j] : 150 - (int)board[i + 12][j])));
                    }

                    tileId = (int)heldTile;
                  }
                }

                // The id picks the shape by its remainder mod 4 (diamond, upward triangle, circle,
                // downward triangle) and a color within that group, so the 12 ids each look
                // different.
                if (tileId > 0) {
                  switch (tileId) {
                    case 1:
                    case 5:
                    case 9:
                      g.setColor(Color.YELLOW);

                      if (tileId == 1) {
                        g.setColor(Color.GREEN);
                      } else if (tileId == 5) {
                        g.setColor(Color.RED);
                      }

                      g.fillPolygon(new int[] { 50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 25 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 45 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 25 + j * 50 + (int)board[i + 4][j] },
                                    new int[] { 70 + offsety + 75 + i * 50 + (int)board[i + 12][j], 70 + offsety + 55 + i * 50 + (int)board[i + 12][j], 70 + offsety + 75 + i * 50 + (int)board[i + 12][j], 70 + offsety + 95 + i * 50 + (int)board[i + 12][j] }, 4);
                      g.setColor(Color.BLACK);
                      g.drawPolygon(new int[] { 50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 25 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 45 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 25 + j * 50 + (int)board[i + 4][j] },
                                    new int[] { 70 + offsety + 75 + i * 50 + (int)board[i + 12][j], 70 + offsety + 55 + i * 50 + (int)board[i + 12][j], 70 + offsety + 75 + i * 50 + (int)board[i + 12][j], 70 + offsety + 95 + i * 50 + (int)board[i + 12][j] }, 4);
                      break;
                    case 2:
                    case 6:
                    case 10:
                      g.setColor(Color.BLUE);

                      if (tileId == 2) {
                        g.setColor(Color.MAGENTA);
                      } else if (tileId == 6) {
                        g.setColor(Color.PINK);
                      }

                      g.fillPolygon(new int[] { 50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 25 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 45 + j * 50 + (int)board[i + 4][j] },
                                    new int[] { 70 + offsety + 95 + i * 50 + (int)board[i + 12][j], 70 + offsety + 55 + i * 50 + (int)board[i + 12][j], 70 + offsety + 95 + i * 50 + (int)board[i + 12][j] }, 3);

                      g.setColor(Color.BLACK);
                      g.drawPolygon(new int[] { 50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 25 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 45 + j * 50 + (int)board[i + 4][j] },
                                    new int[] { 70 + offsety + 95 + i * 50 + (int)board[i + 12][j], 70 + offsety + 55 + i * 50 + (int)board[i + 12][j], 70 + offsety + 95 + i * 50 + (int)board[i + 12][j] }, 3);
                      break;
                    case 3:
                    case 7:
                    case 11:
                      g.setColor(Color.WHITE);

                      if (tileId == 3) {
                        g.setColor(Color.CYAN);
                      } else if (tileId == 7) {
                        g.setColor(Color.ORANGE);
                      }

                      g.fillOval(50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 70 + offsety + 55 + i * 50 + (int)board[i + 12][j], 40, 40);

                      g.setColor(Color.BLACK);
                      g.drawOval(50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 70 + offsety + 55 + i * 50 + (int)board[i + 12][j], 40, 40);
                      break;
                    case 4:
                    case 8:
                    case 12:
                      g.setColor(Color.DARK_GRAY);

                      if (tileId == 4) {
                        g.setColor(Color.BLUE.brighter().brighter());
                      } else if (tileId == 8) {
                        g.setColor(Color.YELLOW.darker().darker());
                      }

                      g.fillPolygon(new int[] { 50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 5 + 20 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 5 + 40 + j * 50 + (int)board[i + 4][j] },
                                    new int[] { 70 + offsety + 50 + 5 + i * 50 + (int)board[i + 12][j], 70 + offsety + 50 + 45 + i * 50 + (int)board[i + 12][j], 70 + offsety + 50 + 5 + i * 50 + (int)board[i + 12][j] }, 3);
                      g.setColor(Color.BLACK);
                      g.drawPolygon(new int[] { 50 + offsetx + 5 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 5 + 20 + j * 50 + (int)board[i + 4][j], 50 + offsetx + 5 + 40 + j * 50 + (int)board[i + 4][j] },
                                    new int[] { 70 + offsety + 50 + 5 + i * 50 + (int)board[i + 12][j], 70 + offsety + 50 + 45 + i * 50 + (int)board[i + 12][j], 70 + offsety + 50 + 5 + i * 50 + (int)board[i + 12][j] }, 3);
                      break;
                  }
                }
              }
            }
          }
        } else {
          // While paused no tiles are drawn, only this prompt.
          g.setColor(Color.BLACK);
          g.drawString("Click the mouse to start the next level", 10, 365);
        }

      } else {

        g.drawLine(0, 155, 300, 155);
        g.drawLine(0, 215, 300, 215);

        // draw game info + start button
        g.setColor(Color.BLACK);
        g.setFont(g.getFont().deriveFont(50f).deriveFont(Font.BOLD));
        String title = "ApoPush4k";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 205);

        // Points remain from the last game, so after a game over the score shows here; pressing
        // start zeroes them.
        if (state[6] > 0) {
          String points = "Points: " + String.valueOf((int)state[6]);
          g.drawString(points, 150 - g.getFontMetrics().stringWidth(points) / 2, 125);
        }

        g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));
        title = "Your task is to clear the gray fields";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 240);
        title = "Match 3 or more tiles to remove them";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 260);
        title = "Push the tiles from up, down,";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 280);
        title = "left or right into the field";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 300);
        g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
        title = "start";
        g.drawString(title, 150 - g.getFontMetrics().stringWidth(title) / 2, 340);

        // The button outline turns yellow while hovered, using the same box as the click test.
        if ((state[0] >= 70) && (state[0] <= 230) && (state[1] >= 310) && (state[1] <= 350)) {
          g.setColor(Color.YELLOW);
        }

        g.drawRoundRect(70, 310, 160, 40, 15, 15);
      }

      screen.drawImage(image, 0, 0, null);

      try {
        // The sleep paces frames; ticks still follow measured time through lag.
        Thread.sleep(10L);
      } catch (Exception e) {
      }

    } while (isActive());
  }

  @Override
  public final boolean handleEvent(Event ev) {

    switch (ev.id) {
      case Event.KEY_RELEASE:

        // Escape during play returns to the start screen without clearing the board; pressing
        // start later rebuilds it.
        if ((ev.key == Event.ESCAPE) && (state[4] == 1)) {
          state[4] = 0;
        }

        break;
      case Event.MOUSE_MOVE:
        // The raw position is stored; ticks and drawing read it from state[0] and state[1].
        state[0] = ev.x;
        state[1] = ev.y;
        break;
      case Event.MOUSE_DRAG:
        state[0] = ev.x;
        state[1] = ev.y;
        break;
      case Event.MOUSE_DOWN:
        // Stays set until the end of the next tick, which resets it.
        state[7] = 1;
        break;
    }
    // Every event is reported as not handled.
    return false;
  }
}
