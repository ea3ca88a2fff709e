/*
 * A one-class applet puzzle game: a ball moves one pixel per 10 ms step across a 15x10 grid built
 * from base-36 level strings, bouncing off walls, turning on slopes, jumping between teleporters
 * and clearing targets until none remain. start() enables input and runs run() on its own thread;
 * run() alternates fixed-step model updates with drawing into an off-screen image that is then
 * copied to the applet. processEvent runs on the AWT event thread and only writes flags into
 * state, or the -1 reload marker into grid[0][0]. run() reads and clears those flags on its next
 * step, so input takes effect one step later.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class Z extends Applet implements Runnable {
	// level structure
	//
	// width : 15
	// height : 10
	// one base-36 digit per cell
	// item list
	//   empty [0]
	//   wall [1]
	//   hazard, restarts the level [2,3,4,5]
	//   ball start [6,7,8,9 = down,right,up,left]
	//   breakable block [10]
	//   slopes
	//     fixed [11,12,13,14]
	//     turning on every click [15,16,17,18]
	//     switching between solid and faded on every click [19,20,21,22] <-> [23,24,25,26]
	//   teleporter [27,28]
	//   target [29]
	private final String LEVELS[] = {
			"111111111111111111111111111111111100000001111111107000e0111111110000000111111110000000111111110t000i01111111100000001111111111111111111111111111111111",
			"11111111111111110000000000111110600d0t0e0111110000000000000110k0ti0t0h00l0110000000000000111110000000000111110o0t0f00t01111100000000001111111111111411",
			"111121111111111111000100000001111060100t00i011000000000000011t00g0t00a00f011000000000000011110a01111111111110001111111111110t0111111111111141111111111",
			"111111111111111111111111111111110000000000111130t00h00e00511110000000t00111111110000000111111110c00900111111110000000111111111111411111111111111111111",
			"11111112111111110000000000000130a0t00700t0e011111100000100011000100t0010r0110r01000001000110001000001111110f0t00m0000t05100000000000001111111111111111",
			"11111211211121111110000000000111130h00i0t0a0511110000000000130700k00t000i0110000000000000111111100t01000110000000000000130t00a00o0t0a05111111114111111",
			"11211211111111110000000000000110t00f0t0g00t0510000000000000110000001000111110000000000000130a00t0t0h00a0510000001000000110c00b010801111111111111411111",
			"1111121211111111111000000011111111060t0r0111111110000000111110000000000000110t00g000a00t0511110000000111111110r0i0b01111111100000001111111111141111111"
		};
	/**
	 * Slots 4 and 5 are one-step signals: a left release sets [5], and every model step clears
	 * both, so one release counts once. Slot 0 is also borrowed as a text offset while the footer
	 * is drawn.
	 */
	private final int state[] = new int[10]; // [offset_x, offset_y, now_level, clicks, mouse_down, mouse_up, running, solved, chase_on, chase_off]
	/**
	 * Indexed grid[row][column]. Writing -1 into grid[0][0] asks run() to reload the current
	 * level; the load overwrites that cell, which clears the request.
	 */
	private final int grid[][] = new int[10][15];
	@Override public final void start()
    {
		// Enabling these masks routes key and mouse-button events into processEvent without
		// registering listeners.
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		
		(new Thread(this)).start();
    }	
	/**
	 * Game loop: catches up on model steps for the time that has passed, then redraws the whole
	 * frame, until the applet is no longer active.
	 */
	@Override public final void run()
	{
		// 470x370 holds a 30 px header, the 450x300 grid drawn at (10, 30), and a footer band from
		// y = 329.
		BufferedImage buffer = new BufferedImage(470, 370, BufferedImage.TYPE_INT_RGB);
		Graphics2D gbuffer = buffer.createGraphics();
		Graphics2D screen = (Graphics2D)this.getGraphics();
		// 10 ms per step, so 100 steps a second; the ball moves 1 px per step.
		final long interval_nanotime = 10000000L;
		long past_nanotime = System.nanoTime();
		// Starting with one full interval makes the first pass run a step at once, and that step
		// loads the first level.
		long wait_nanotime = interval_nanotime;
		this.grid[0][0] = -1;
		this.state[0] = 10;
		this.state[1] = 30;
		String text;
		// Placeholder until a level load replaces it with the start cell's position and direction.
		int ball[] = new int[8];
		// 0 while no held line is anchored; 1 after the first step of a hold has pinned both ends
		// to the ball centre.
		int chase = 0;
		while (true) {
			// Manage nanotime interval.
			final long now_nanotime = System.nanoTime();
			// Accumulates elapsed time and runs one step per whole interval: 25 ms elapsed gives
			// two steps and carries 5 ms.
			wait_nanotime += now_nanotime - past_nanotime;
			while (wait_nanotime >= interval_nanotime) {
				wait_nanotime -= interval_nanotime;
				
				// Manage state and model.
				if (this.grid[0][0] == -1) {
					// Wraps the level index set by N, P or finishing a level, so going back from 0
					// gives the last level and going past the end gives 0.
					if (this.state[2] < 0) {
						this.state[2] = this.LEVELS.length - 1;
					}
					if (this.state[2] >= this.LEVELS.length) {
						this.state[2] = 0;
					}
					// Clears running, solved and the click count for the new attempt.
					this.state[6] = this.state[7] = this.state[3] = 0;
					chase = 0;
					text = this.LEVELS[this.state[2]];
					for (int y = 0; y < this.grid.length; ++y) {
						for (int x = 0; x < this.grid[0].length; ++x) {
							final int digit = text.charAt(y * this.grid[0].length + x);
							// Base-36 digit: '7' gives 7, 'c' gives 'c' - 'a' + 10 = 12.
							final int cell = (digit < 'a' ? digit - '0' : digit - 'a' + 10);
							// A start cell becomes empty floor and places the ball. Its velocity
							// is set on a fresh array, so the other axis stays 0.
							if (cell >= 6 && cell <= 9) {
								this.grid[y][x] = 0;
								ball = new int[8]; // [ball_x, ball_y, vx, vy, chase_x, chase_y, chase_ox, chase_oy]
								// Ball coordinates are the top-left of a 10 px ball, so in column
								// 4 ball[0] = 130 puts its centre at 135, the cell centre.
								ball[0] = x*30+10;
								ball[1] = y*30+10;
								if      (cell == 6) { ball[3] =  1; } // down
								else if (cell == 8) { ball[3] = -1; } // up
								else if (cell == 7) { ball[2] =  1; } // right
								else               { ball[2] = -1; } // left
							} else {
								this.grid[y][x] = cell;
							}
						}
					}
				} else if (this.state[6] <= 0) {
					// Before the level runs, a left release only starts it. The same release is
					// not treated as a slope click.
					if (this.state[5] > 0) {
						this.state[6] = 1;
					}
				} else if (this.state[7] > 0) {
					if (this.state[5] > 0) {
						this.state[2]++;
						this.grid[0][0] = -1;
						// Adds one interval so the inner loop runs another step at once and loads
						// the next level before this frame is drawn.
						wait_nanotime += interval_nanotime;
					}
				} else if (this.state[6] > 0) {
					if (this.state[5] > 0) {
						// Each left click while running counts and changes every switchable slope.
						this.state[3]++;
						for (int y = 0; y < this.grid.length; ++y) {
							for (int x = 0; x < this.grid[0].length; ++x) {
								if (this.grid[y][x] >= 15 && this.grid[y][x] <= 18) {
									this.grid[y][x]++;
									// Rotating slopes cycle 15, 16, 17, 18, then back to 15.
									if (this.grid[y][x] > 18) { this.grid[y][x] = 15; }
								} else if (this.grid[y][x] >= 19 && this.grid[y][x] <= 26) {
									this.grid[y][x] += 4;
									// Solid and faded forms are 4 apart: 20 becomes 24, and 24
									// becomes 28, minus 8 gives 20.
									if (this.grid[y][x] > 26) { this.grid[y][x] -= 8; }
								}
							}
						}
					}
					// While space or a non-left button is held, ball[4..7] trace a segment along
					// the path. Both ends start at the ball centre. Then the end (6,7) follows the
					// centre while moving right or down, and the start (4,5) follows it while
					// moving left or up. Each end is set before the move, so it lags the centre by
					// one pixel.
					if (this.state[8] > 0) {
						if (chase == 0) {
							ball[6] = ball[4] = ball[0] + 5;
							ball[7] = ball[5] = ball[1] + 5;
							chase = 1;
						} else if (ball[2] >= 0 && ball[3] >= 0) {
							ball[6] = ball[0] + 5;
							ball[7] = ball[1] + 5;
						} else {
							ball[4] = ball[0] + 5;
							ball[5] = ball[1] + 5;
						}
					}
					// On release the segment stays in place with chase back at 0, so the checks
					// below treat it as a line the ball can meet.
					if (this.state[9] > 0) {
						this.state[8] = this.state[9] = 0;
						chase = 0;
					}
					// Cells are taken from the ball centre: ball[0] = 100 gives (100 + 5) / 30 =
					// 3. The cell before and after the move is kept to detect entering a new cell.
					final int ox = (ball[0] + 5) / 30;
					final int oy = (ball[1] + 5) / 30;
					ball[0] += ball[2];
					ball[1] += ball[3];
					final int px = (ball[0] + 5) / 30;
					final int py = (ball[1] + 5) / 30;
					// ball[4] > 0 marks that a segment exists, and 0 removes it. Moving sideways
					// onto a vertical segment at its x, inside its span, reverses the ball and
					// removes the line. Running along a horizontal segment removes it without a
					// bounce.
					if (ball[2] != 0 && ball[4] > 0 && chase == 0) {
						if (ball[5] != ball[7] && ball[4] == ball[0] + 5 && ball[5] < ball[1] && ball[1] < ball[7]) {
							ball[2] = -ball[2];
							ball[4] = 0;
						} else if (ball[5] == ball[7] && ball[5] == ball[1] + 5 && ball[4] < ball[0] + 5 && ball[0] + 5 < ball[6]) {
							ball[4] = 0;
						}
					}
					// Same test for vertical movement: crossing a horizontal segment reverses the
					// ball, and moving along a vertical one removes it.
					if (ball[3] != 0 && ball[4] > 0 && chase == 0) {
						if (ball[4] != ball[6] && ball[5] == ball[1] + 5 && ball[4] < ball[0] && ball[0] < ball[6]) {
							ball[3] = -ball[3];
							ball[4] = 0;
						} else if (ball[4] == ball[6] && ball[4] == ball[0] + 5 && ball[5] < ball[1] + 5 && ball[1] + 5 < ball[7]) {
							ball[4] = 0;
						}
					}
					// Only solid slopes 11..22 act here, so faded ones (23..26) are passed
					// through. The turn happens when the centre lands exactly on the cell centre,
					// which 1 px steps always reach. The four families share one rule each: 11,
					// 15, 19 send a rightward ball up and a downward ball left. A turn made while
					// holding removes the segment.
					if (this.grid[py][px] >= 11 && this.grid[py][px] <= 22) {
						if (ball[2] < 0) { // left
							if ((this.grid[py][px] == 12 || this.grid[py][px] == 16 || this.grid[py][px] == 20) && px*30+15 == ball[0] + 5) {
								ball[2] = 0;
								ball[3] = -1;
								if (this.state[8] > 0) { ball[4] = 0; }
							} else if ((this.grid[py][px] == 13 || this.grid[py][px] == 17 || this.grid[py][px] == 21) && px*30+15 == ball[0] + 5) {
								ball[2] = 0;
								ball[3] = 1;
								if (this.state[8] > 0) { ball[4] = 0; }
							}
						} else if (ball[2] > 0) { // right
							if ((this.grid[py][px] == 11 || this.grid[py][px] == 15 || this.grid[py][px] == 19) && px*30+15 == ball[0] + 5) {
								ball[2] = 0;
								ball[3] = -1;
								if (this.state[8] > 0) { ball[4] = 0; }
							} else if ((this.grid[py][px] == 14 || this.grid[py][px] == 18 || this.grid[py][px] == 22) && px*30+15 == ball[0] + 5) {
								ball[2] = 0;
								ball[3] = 1;
								if (this.state[8] > 0) { ball[4] = 0; }
							}
						} else if (ball[3] > 0) { // bottom
							if ((this.grid[py][px] == 11 || this.grid[py][px] == 15 || this.grid[py][px] == 19) && py*30+15 == ball[1] + 5) {
								ball[2] = -1;
								ball[3] = 0;
								if (this.state[8] > 0) { ball[4] = 0; }
							} else if ((this.grid[py][px] == 12 || this.grid[py][px] == 16 || this.grid[py][px] == 20) && py*30+15 == ball[1] + 5) {
								ball[2] = 1;
								ball[3] = 0;
								if (this.state[8] > 0) { ball[4] = 0; }
							}
						} else if (ball[3] < 0) { // top
							if ((this.grid[py][px] == 13 || this.grid[py][px] == 17 || this.grid[py][px] == 21) && py*30+15 == ball[1] + 5) {
								ball[2] = 1;
								ball[3] = 0;
								if (this.state[8] > 0) { ball[4] = 0; }
							} else if ((this.grid[py][px] == 14 || this.grid[py][px] == 18 || this.grid[py][px] == 22) && py*30+15 == ball[1] + 5) {
								ball[2] = -1;
								ball[3] = 0;
								if (this.state[8] > 0) { ball[4] = 0; }
							}
						}
					} else if (px*30+15 == ball[0] + 5 && py*30+15 == ball[1] + 5) {
						if (this.grid[py][px] == 29) {
							this.grid[py][px] = 0;
						} else if (this.grid[py][px] == 27 || this.grid[py][px] == 28) {
							// Moves the ball to the other cell holding the same teleporter value
							// and keeps its velocity. On the next step the centre is 1 px off that
							// cell's centre, so it does not jump straight back.
							for (int y = 0; y < this.grid.length; ++y) {
								for (int x = 0; x < this.grid[0].length; ++x) {
									if ((x != px || y != py) && this.grid[py][px] == this.grid[y][x]) {
										ball[0] = x*30+10;
										ball[1] = y*30+10;
										break;
									}
								}
							}
						}
					}
					// Checked after the move, against the cell just entered.
					if (ox != px || oy != py) {
						// Walls and breakable blocks reverse whichever axis is moving. The ball's
						// centre is already 1 px inside, and the next step carries it back out.
						if (this.grid[py][px] == 1 || this.grid[py][px] == 10) {
							ball[2] = -ball[2];
							ball[3] = -ball[3];
							if (this.state[8] > 0) { ball[4] = 0; }
							if (this.grid[py][px] == 10) {
								this.grid[py][px] = 0;
							}
						} else if (this.grid[py][px] >= 2 && this.grid[py][px] <= 5) {
							// A hazard restarts the level. The extra interval makes the reload
							// happen before this frame is drawn.
							this.grid[0][0] = -1;
							wait_nanotime += interval_nanotime;
						} else if (this.grid[py][px] >= 11 && this.grid[py][px] <= 22) {
							if (this.state[8] > 0) { ball[4] = 0; }
							if (ball[2] < 0) { // left
								if (this.grid[py][px] == 11 || this.grid[py][px] == 14 ||
									this.grid[py][px] == 15 || this.grid[py][px] == 18 ||
									this.grid[py][px] == 19 || this.grid[py][px] == 22) {
									ball[2] = -ball[2];
								}
							} else if (ball[2] > 0) { // right
								if (this.grid[py][px] == 12 || this.grid[py][px] == 13 ||
									this.grid[py][px] == 16 || this.grid[py][px] == 17 ||
									this.grid[py][px] == 20 || this.grid[py][px] == 21) {
									ball[2] = -ball[2];
								}
							} else if (ball[3] < 0) { // top
								if (this.grid[py][px] == 11 || this.grid[py][px] == 12 ||
									this.grid[py][px] == 15 || this.grid[py][px] == 16 ||
									this.grid[py][px] == 19 || this.grid[py][px] == 20) {
									ball[3] = -ball[3];
								}
							} else if (ball[3] > 0) { // bottom
								if (this.grid[py][px] == 13 || this.grid[py][px] == 14 ||
									this.grid[py][px] == 17 || this.grid[py][px] == 18 ||
									this.grid[py][px] == 21 || this.grid[py][px] == 22) {
									ball[3] = -ball[3];
								}
							}
						}
					}
					// The level is solved once no target cell (29) is left. The next left release
					// then advances the level.
					boolean solved = true;
					for (int y = 0; y < this.grid.length; ++y) {
						for (int x = 0; x < this.grid[0].length; ++x) {
							if (this.grid[y][x] == 29) {
								solved = false;
							}
						}
					}
					if (solved) { this.state[7] = 1; }
				}
				// Drops any click or press not used by this step, including input during the load
				// step.
				this.state[4] = this.state[5] = 0;
			}
			// Recording the time after the catch-up loop means time spent drawing counts toward
			// the next frame's steps.
			past_nanotime = now_nanotime;
			
			// Manage GUI.
			// background, header, footer
			gbuffer.setColor(Color.GRAY);
			gbuffer.fillRect(0, 0, 470, 370);
			gbuffer.setColor(Color.LIGHT_GRAY);
			gbuffer.fillRect(0, 0, 469, 30);
			gbuffer.setColor(Color.DARK_GRAY);
			gbuffer.drawRect(0, 0, 469, 30);
			gbuffer.setFont(gbuffer.getFont().deriveFont(20.0F).deriveFont(Font.BOLD));
			text = "ApoChange4k";
			gbuffer.drawString(text, 235 - gbuffer.getFontMetrics().stringWidth(text)/2, 25);
			gbuffer.setFont(gbuffer.getFont().deriveFont(15.0F).deriveFont(Font.BOLD));
			text = "level: " + String.valueOf(1 + this.state[2]) + " / " + String.valueOf(this.LEVELS.length);
			gbuffer.drawString(text, 10, 25);
			text = "clicks: " + String.valueOf(this.state[3]);
			gbuffer.drawString(text, 460 - gbuffer.getFontMetrics().stringWidth(text), 25);
			// The footer shows only before the level starts or after it is solved.
			if (this.state[7] > 0 || this.state[6] <= 0) {
				gbuffer.setColor(Color.LIGHT_GRAY);
				gbuffer.fillRect(0, 329, 469, 40);
				gbuffer.setColor(Color.DARK_GRAY);
				gbuffer.drawRect(0, 329, 469, 40);
				if (this.state[7] > 0) {
					text = "Congratulation!";
					gbuffer.drawString(text, 235 - gbuffer.getFontMetrics().stringWidth(text)/2, 346);
					text = "Click to start the next level";
					// Borrows state[0] as a vertical shift: the second line goes to y = 366 when
					// solved, and the single line goes to 356 otherwise. It is reset to 10 right
					// after, before the grid uses it as the x offset.
					this.state[0] = 0;
				} else	{
					text = "Click to start the level";
				}
				gbuffer.drawString(text, 235 - gbuffer.getFontMetrics().stringWidth(text)/2, 366 - this.state[0]);
				this.state[0] = 10;
			}
			// grid
			gbuffer.setStroke(new BasicStroke(3.0F));
			// Two passes over the rows: y below 0 fills cell backgrounds, and y from 0 draws the
			// outlines and shapes. This way a later cell's fill never covers the 3 px lines drawn
			// on a shared edge.
			for (int y = (-this.grid.length); y < this.grid.length; ++y) {
				for (int x = 0; x < this.grid[0].length; ++x) {
					if (y < 0) {
						// Walls and hazards (1..5) keep the gray background; every other cell gets
						// a light floor.
						if (this.grid[y + this.grid.length][x] > 5 || this.grid[y + this.grid.length][x] == 0) {
							gbuffer.setColor(Color.LIGHT_GRAY);
							gbuffer.fillRect(x*30+this.state[0], (y + this.grid.length)*30+this.state[1], 30, 30);
						}
					} else {
						gbuffer.setColor(Color.DARK_GRAY);
						if (this.grid[y][x] == 1) {
							// A wall draws an edge only where the neighbour is floor or a
							// non-hazard item, so runs of walls merge. No edge is drawn at the
							// grid border or next to a hazard.
							if (y-1 >= 0 && (this.grid[y-1][x] < 1 || this.grid[y-1][x] >= 6)) {
								gbuffer.drawLine(x*30+this.state[0], y*30+this.state[1], (x+1)*30+this.state[0], y*30+this.state[1]);
							}
							if (y+1 < this.grid.length && (this.grid[y+1][x] < 1 || this.grid[y+1][x] >= 6)) {
								gbuffer.drawLine(x*30+this.state[0], (y+1)*30+this.state[1], (x+1)*30+this.state[0], (y+1)*30+this.state[1]);
							}
							if (x-1 >= 0 && (this.grid[y][x-1] < 1 || this.grid[y][x-1] >= 6)) {
								gbuffer.drawLine(x*30+this.state[0], y*30+this.state[1], x*30+this.state[0], (y+1)*30+this.state[1]);
							}
							if (x+1 < this.grid[0].length && (this.grid[y][x+1] < 1 || this.grid[y][x+1] >= 6)) {
								gbuffer.drawLine((x+1)*30+this.state[0], y*30+this.state[1], (x+1)*30+this.state[0], (y+1)*30+this.state[1]);
							}
						}
						if (this.grid[y][x] == 10) {
							gbuffer.setColor(Color.DARK_GRAY);
							gbuffer.fillRoundRect(x*30+this.state[0]+2, y*30+this.state[1]+2, 26, 26, 5, 5);
							gbuffer.setColor(Color.GRAY);
							gbuffer.drawRoundRect(x*30+this.state[0]+2, y*30+this.state[1]+2, 26, 26, 5, 5);
						}
						if (this.grid[y][x] == 27) {
							gbuffer.setColor(Color.CYAN);
							gbuffer.fillOval(x*30+this.state[0]+5, y*30+this.state[1]+5, 20, 20);
						}
						if (this.grid[y][x] == 29) {
							gbuffer.setColor(Color.YELLOW);
							gbuffer.drawOval(x*30+this.state[0]+10, y*30+this.state[1]+10, 10, 10);
						}
						if (this.grid[y][x] == 2 || this.grid[y][x] == 4) {
							// Value 2 puts the zigzag on the bottom edge (flip 1) and 4 on the top
							// edge.
							final int flip = (this.grid[y][x] == 4 ? 0 : 1);
							gbuffer.drawLine(x*30+this.state[0], (y+flip)*30+this.state[1], x*30+this.state[0]+3, (y+flip)*30+this.state[1]);
							gbuffer.drawLine(x*30+this.state[0]+3, (y+flip)*30+this.state[1]  , x*30+this.state[0]+9, (y+flip)*30+this.state[1]+5);
							gbuffer.drawLine(x*30+this.state[0]+17, (y+flip)*30+this.state[1]-5, x*30+this.state[0]+9, (y+flip)*30+this.state[1]+5);
							gbuffer.drawLine(x*30+this.state[0]+17, (y+flip)*30+this.state[1]-5, x*30+this.state[0]+24, (y+flip)*30+this.state[1]+3);
							gbuffer.drawLine(x*30+this.state[0]+27, (y+flip)*30+this.state[1], x*30+this.state[0]+24, (y+flip)*30+this.state[1]+3);
							gbuffer.drawLine(x*30+this.state[0]+27, (y+flip)*30+this.state[1], x*30+this.state[0]+30, (y+flip)*30+this.state[1]);
						}
						if (this.grid[y][x] == 3 || this.grid[y][x] == 5) {
							// Value 3 puts the vertical zigzag on the right edge and 5 on the left
							// edge.
							final int flip = (this.grid[y][x] == 5 ? 0 : 1);
							gbuffer.drawLine((x+flip)*30+this.state[0], y*30+this.state[1], (x+flip)*30+this.state[0], y*30+this.state[1]+3);
							gbuffer.drawLine((x+flip)*30+this.state[0]+5, y*30+this.state[1]+9, (x+flip)*30+this.state[0], y*30+this.state[1]+3);
							gbuffer.drawLine((x+flip)*30+this.state[0]+5, y*30+this.state[1]+9, (x+flip)*30+this.state[0]-5, y*30+this.state[1]+17);
							gbuffer.drawLine((x+flip)*30+this.state[0], y*30+this.state[1]+27, (x+flip)*30+this.state[0]-5, y*30+this.state[1]+17);
							gbuffer.drawLine((x+flip)*30+this.state[0], y*30+this.state[1]+27, (x+flip)*30+this.state[0], y*30+this.state[1]+30);
						}
						// The tests run in sequence, so the last match sets the colour: red for
						// rotating slopes, green for solid switchable ones, translucent green for
						// faded ones.
						if (this.grid[y][x] >= 15) { gbuffer.setColor(Color.RED); }
						if (this.grid[y][x] >= 19) { gbuffer.setColor(new Color(37, 109, 29)); }
						if (this.grid[y][x] >= 23) { gbuffer.setColor(new Color(37, 109, 29, 40)); }
						// Right triangles inset 5 px: the 11 family fills the bottom-right corner,
						// 12 the bottom-left, 13 the top-left and 14 the top-right.
						if (this.grid[y][x] == 11 || this.grid[y][x] == 15 || this.grid[y][x] == 19 || this.grid[y][x] == 23) {
							gbuffer.drawLine((x+1)*30+this.state[0]-5, y*30+this.state[1]+5, (x+1)*30+this.state[0]-5, (y+1)*30+this.state[1]-5);
							gbuffer.drawLine(x*30+5+this.state[0], (y+1)*30+this.state[1]-5, (x+1)*30+this.state[0]-5, (y+1)*30+this.state[1]-5);
							gbuffer.drawLine(x*30+5+this.state[0], (y+1)*30+this.state[1]-5, (x+1)*30+this.state[0]-5, y*30+this.state[1]+5);
						}
						if (this.grid[y][x] == 12 || this.grid[y][x] == 16 || this.grid[y][x] == 20 || this.grid[y][x] == 24) {
							gbuffer.drawLine(x*30+this.state[0]+5, y*30+this.state[1]+5, x*30+this.state[0]+5, (y+1)*30+this.state[1]-5);
							gbuffer.drawLine(x*30+5+this.state[0], (y+1)*30+this.state[1]-5, (x+1)*30+this.state[0]-5, (y+1)*30+this.state[1]-5);
							gbuffer.drawLine(x*30+this.state[0]+5, y*30+this.state[1]+5, (x+1)*30+this.state[0]-5, (y+1)*30+this.state[1]-5);
						}
						if (this.grid[y][x] == 13 || this.grid[y][x] == 17 || this.grid[y][x] == 21 || this.grid[y][x] == 25) {
							gbuffer.drawLine(x*30+this.state[0]+5, y*30+this.state[1]+5, x*30+this.state[0]+5, (y+1)*30+this.state[1]-5);
							gbuffer.drawLine(x*30+5+this.state[0], y*30+this.state[1]+5, (x+1)*30+this.state[0]-5, y*30+this.state[1]+5);
							gbuffer.drawLine((x+1)*30+this.state[0]-5, y*30+this.state[1]+5, x*30+this.state[0]+5, (y+1)*30+this.state[1]-5);
						}
						if (this.grid[y][x] == 14 || this.grid[y][x] == 18 || this.grid[y][x] == 22 || this.grid[y][x] == 26) {
							gbuffer.drawLine((x+1)*30+this.state[0]-5, y*30+this.state[1]+5, (x+1)*30+this.state[0]-5, (y+1)*30+this.state[1]-5);
							gbuffer.drawLine(x*30+5+this.state[0], y*30+this.state[1]+5, (x+1)*30+this.state[0]-5, y*30+this.state[1]+5);
							gbuffer.drawLine(x*30+this.state[0]+5, y*30+this.state[1]+5, (x+1)*30+this.state[0]-5, (y+1)*30+this.state[1]-5);
						}
					}
				}
			}
			// Drawn with the 3 px stroke and the last colour chosen, whether the line is still
			// being held or already released.
			if (ball[4] > 0) {
				gbuffer.drawLine(ball[4] + this.state[0], ball[5] + this.state[1], ball[6] + this.state[0], ball[7] + this.state[1]);
			}
			gbuffer.setStroke(new BasicStroke(1.0F));
			// ball
			gbuffer.setColor(Color.YELLOW);
			gbuffer.fillOval(ball[0] + this.state[0], ball[1] + this.state[1], 10, 10);
			gbuffer.setColor(Color.DARK_GRAY);
			gbuffer.drawOval(ball[0] + this.state[0], ball[1] + this.state[1], 10, 10);
			// arrow
			if (this.state[6] == 0) {
				if (ball[2] > 0) {
					gbuffer.drawLine(ball[0] + this.state[0] + 10, ball[1] + this.state[1] + 5, ball[0] + this.state[0] + 25, ball[1] + this.state[1] + 5);
				} else if (ball[2] < 0) {
					gbuffer.drawLine(ball[0] + this.state[0], ball[1] + this.state[1] + 5, ball[0] + this.state[0] - 15, ball[1] + this.state[1] + 5);
				} else if (ball[3] > 0) {
					gbuffer.drawLine(ball[0] + this.state[0] + 5, ball[1] + this.state[1] + 10, ball[0] + this.state[0] + 5, ball[1] + this.state[1] + 25);
				} else if (ball[3] < 0) {
					gbuffer.drawLine(ball[0] + this.state[0] + 5, ball[1] + this.state[1], ball[0] + this.state[0] + 5, ball[1] + this.state[1] - 15);
				}
			}
			// buffer drawing
			screen.drawImage(buffer, 0, 0, null);
			
			// Pauses about one interval per frame; the catch-up loop absorbs any oversleep.
			try { Thread.sleep(10); } catch (Exception e) { }
			// Leaves the loop once the applet is no longer active.
			if (!this.isActive()) { break; }
		}
	}
	/**
	 * Runs on the event thread and only sets flags. run() reads them on its next model step.
	 */
	@Override public final void processEvent(final AWTEvent event)
	{
		if      (event.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent)event).getKeyCode() == KeyEvent.VK_SPACE) {
			this.state[8] = 1;
		}
		else if (event.getID() == KeyEvent.KEY_RELEASED) {
			final KeyEvent e = (KeyEvent)event;
			if (e.getKeyCode() == KeyEvent.VK_SPACE) { this.state[9] = 1; }
			// N and P only change the index and request a reload; run() wraps out-of-range values.
			if (e.getKeyCode() == KeyEvent.VK_N)     { this.state[2]++; this.grid[0][0] = -1; }
			if (e.getKeyCode() == KeyEvent.VK_P)     { this.state[2]--; this.grid[0][0] = -1; }
			if (e.getKeyCode() == KeyEvent.VK_R)     { this.grid[0][0] = -1; }
		}
		else if (event.getID() == MouseEvent.MOUSE_MOVED) {
			final MouseEvent e = (MouseEvent)event;
			// Overwrites the grid drawing offset with the pointer position.
			this.state[0] = e.getX();
			this.state[1] = e.getY();
		}
		else if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			// A left press sets the held flag and cancels an unconsumed release; any other button
			// starts a held line like space.
			if (((MouseEvent)event).getButton() == MouseEvent.BUTTON1) {
				this.state[4] = 1;
				this.state[5] = 0;
			} else {
				this.state[8] = 1;
			}
		}
		else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			// A left release is the click signal; run() uses it to start, advance or switch
			// slopes.
			if (((MouseEvent)event).getButton() == MouseEvent.BUTTON1) {
				this.state[4] = 0;
				this.state[5] = 1;
			} else {
				this.state[9] = 1;
			}
		}
	}
}
