/*
 * Runs a grid puzzle in an applet: a background thread loads a puzzle, handles clicks and redraws
 * at a fixed 10 ms step until the applet stops being active. Each puzzle string holds one digit
 * per cell; positive digits are clue cells, and the player toggles other cells black. After each
 * toggle, the loop checks the board against three rules. Each clue's unmarked region must have
 * exactly that many cells, there must be no 2x2 black block, and all black cells must be
 * connected. handleEvent writes mouse position and button flags into the shared state array, which
 * the loop reads and clears once per step.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class E extends Applet implements Runnable {
	/**
	 * Each call starts another thread running the whole game loop.
	 */
	public final void start() {
		new Thread(this).start();
	}
	
	public final void run() {
		// Frames are drawn into this 400x400 image and copied to the screen in one call.
		BufferedImage backBufferImage = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D backBuffer = backBufferImage.createGraphics();
		backBuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Graphics2D screen = (Graphics2D) getGraphics();
		
		long lastTime = System.nanoTime();
		// Starting the lag at one full step makes the first pass run an update at once.
		long lag = 10000000;
		
		int size = 5;
		int[][] nums = new int[size][size];
		// A -1 in the top-left cell tells the next update to load the puzzle selected by state[2].
		nums[0][0] = -1;
		int[][] marks = new int[size][size];
		int cellSize = 60;
		state[6] = 1;
		
		do {
			long now = System.nanoTime();
			lag += now-lastTime;
			// Updates run in fixed 10,000,000 ns (10 ms) steps, catching up when a frame took
			// longer.
			while(lag >= 10000000) {
				lag -= 10000000;
				if(nums[0][0] == -1) {
					// The level index wraps, so "next" from the last puzzle goes to the first, and
					// "previous" from the first goes to the last.
					if(state[2] >= puzzles.length) state[2] = 0;
					if(state[2] < 0) state[2] = puzzles.length-1;
					String puzzle = puzzles[state[2]];
					size = 5;
					// Length picks the side: 36 gives 6 and 64 gives 8, while any other length
					// falls back to 5.
					if(puzzle.length() == 36) size = 6;
					else if(puzzle.length() == 64) size = 8;
					// The board spans 300 pixels, so size 6 gives 50-pixel cells and size 8 gives
					// 37 (integer division).
					cellSize = 300/size;
					nums = new int[size][size];
					marks = new int[size][size];
					// Digits are read row by row, cell (x, y) at index y*size+x; 0 means an empty
					// cell.
					for(int y = 0; y < size; y++)
						for(int x = 0; x < size; x++)
							nums[y][x] = Integer.valueOf(puzzle.substring(y*size+x, y*size+x+1));
					state[3] = 0;
					state[7] = 0;
				}
				else if(state[6] > 0 && state[5] > 0) {
					// Once solved, any release anywhere advances to the next level.
					if(state[7] > 0) {
						state[2]++;
						nums[0][0] = -1;
						// Adding one more step of lag forces another update this frame, so the new
						// puzzle loads before it is drawn.
						lag+=10000000;
					}
					else if(state[0] > 110 && state[0] < 160 && state[1] > 365 && state[1] < 395) {
						state[2]--;
						nums[0][0] = -1;
						lag+=10000000;
					}
					else if(state[0] > 240 && state[0] < 290 && state[1] > 365 && state[1] < 395) {
						state[2]++;
						nums[0][0] = -1;
						lag+=10000000;
					}
					else if(state[0] > 160 && state[0] < 240 && state[1] > 365 && state[1] < 395) {
						nums[0][0] = -1;
						lag+=10000000;
					}
					else if(state[0] > 50 && state[0] < 350 && state[1] > 50 && state[1] < 350) {
						// With size 8 and cellSize 37, a click at x=349 gives (349-50)/37 = 8,
						// which the size check below rejects.
						int x = (state[0]-50)/cellSize;
						int y = (state[1]-50)/cellSize;
						// Clue cells (positive) can never be marked.
						if(x < size && y < size && nums[y][x] <= 0) {
							marks[y][x]++;
							state[3]++;
							// Increment then clamp makes a click toggle: 0 becomes 1 then -1
							// (black), and -1 becomes 0.
							if(marks[y][x] >= 1) marks[y][x] = -1;
							
							boolean decided = false;
							if(!decided) {
								// Any broken rule stops the search with decided set, so the win
								// check below is skipped.
								checkloop: for(int x2 = 0; x2 < size; x2++) {
									for(int y2 = 0; y2 < size; y2++) {
										if(nums[y2][x2] > 0) {
											// Region walk over unmarked (0) cells from the clue;
											// clue cells count toward the size too.
											if(!checkRegion(new boolean[size][size], new boolean[size][size], marks, x2, y2, 0, nums[y2][x2], 0)) {
												decided = true;
												break checkloop;
											}
										}
										else {
											if(x2 < size-1 && y2 < size-1) {
												// Checks the 2x2 block whose top-left corner is this
												// cell.
												if(marks[y2][x2] < 0 && marks[y2][x2+1] < 0 && marks[y2+1][x2] < 0 && marks[y2+1][x2+1] < 0) {
													decided = true;
													break checkloop;
												}
											}
										}
									}
								}
								if(!decided) {
									// Connectivity is checked from the first black cell found;
									// with no black cells decided stays false and no win is set.
									checkloop: for(int x2 = 0; x2 < size; x2++) {
										for(int y2 = 0; y2 < size; y2++) {
											if(marks[y2][x2] < 0) {
												if(checkRegion(new boolean[size][size], new boolean[size][size], marks, x2, y2, -1, 0, 0))
													state[7] = 1;
												decided = true;
												break checkloop;
											}
										}
									}
								}
							}
						}
					}
				}
				// Button flags are cleared every step, so one release is acted on by exactly one
				// update.
				state[4] = 0;
				state[5] = 0;
			}
			lastTime = now;
			
			backBuffer.setColor(Color.GRAY);
			backBuffer.fillRect(0, 0, 400, 400);
			backBuffer.setFont(backBuffer.getFont().deriveFont(25f).deriveFont(Font.BOLD));
			for(int y = 0; y < size; y++) {
				for(int x = 0; x < size; x++) {
					backBuffer.setColor(Color.LIGHT_GRAY);
					backBuffer.fillRect(50+x*cellSize, 50+y*cellSize, cellSize, cellSize);
					backBuffer.setColor(Color.DARK_GRAY);
					backBuffer.drawRect(50+x*cellSize, 50+y*cellSize, cellSize, cellSize);
					if(marks[y][x] < 0) {
						backBuffer.fillRect(50+x*cellSize+1, 50+y*cellSize+1, cellSize-1, cellSize-1);
					}
					else if(nums[y][x] > 0) {
						String number = String.valueOf(nums[y][x]);
						int w = backBuffer.getFontMetrics().stringWidth(number);
						// The baseline moves with size: for size 6 it sits 35 pixels below the
						// cell top, and for size 8, 37-15+6 = 28.
						backBuffer.drawString(number, 53+x*cellSize+cellSize/2-w/2, 50+y*cellSize+cellSize-15+(size-6)*3);
					}
				}
			}
			backBuffer.setColor(Color.LIGHT_GRAY);
			backBuffer.fillRect(0, 360, 400, 40);
			backBuffer.fillRect(0, 0, 400, 40);
			backBuffer.setColor(Color.DARK_GRAY);
			backBuffer.drawRect(0, 0, 399, 399);
			backBuffer.drawRect(0, 40, 399, 320);
			backBuffer.setFont(backBuffer.getFont().deriveFont(20f).deriveFont(Font.BOLD));
			String title = "ApoNurikabe4k";
			backBuffer.drawString(title, 200-backBuffer.getFontMetrics().stringWidth(title)/2, 30);
			
			// When solved, the message replaces the buttons and counters in the bottom bar.
			if(state[7] > 0) {
				backBuffer.setFont(backBuffer.getFont().deriveFont(15f).deriveFont(Font.BOLD));
				String result = "Congratulation!";
				backBuffer.drawString(result, 200-backBuffer.getFontMetrics().stringWidth(result)/2, 377);
				String hint = "Click to start the next level!";
				backBuffer.drawString(hint, 200-backBuffer.getFontMetrics().stringWidth(hint)/2, 396);
			}
			else {
				backBuffer.drawRect(110, 365, 180, 30);
				backBuffer.drawRect(160, 365, 80, 30);
				
				// Hover highlight uses the same rectangle as the reset click test; otherwise the
				// current dark gray stays in effect.
				if(state[0] > 160 && state[0] < 240 && state[1] > 365 && state[1] < 395)
					backBuffer.setColor(Color.YELLOW.darker());
				String reset = "reset";
				backBuffer.drawString(reset, 200-backBuffer.getFontMetrics().stringWidth(reset)/2, 388);
				
				if(state[0] > 110 && state[0] < 160 && state[1] > 365 && state[1] < 395)
					backBuffer.setColor(Color.YELLOW.darker());
				else backBuffer.setColor(Color.DARK_GRAY);
				String prev = "<";
				backBuffer.drawString(prev, 135-backBuffer.getFontMetrics().stringWidth(prev)/2, 388);
				
				if(state[0] > 240 && state[0] < 290 && state[1] > 365 && state[1] < 395)
					backBuffer.setColor(Color.YELLOW.darker());
				else backBuffer.setColor(Color.DARK_GRAY);
				String next = ">";
				backBuffer.drawString(next, 265-backBuffer.getFontMetrics().stringWidth(next)/2, 388);
				
				backBuffer.setColor(Color.DARK_GRAY);
				backBuffer.setFont(backBuffer.getFont().deriveFont(15f).deriveFont(Font.BOLD));
				
				// The level is shown 1-based.
				String level = "level: "+String.valueOf(state[2]+1)+" / "+String.valueOf(puzzles.length);
				backBuffer.drawString(level, 10, 30);
				
				String clicks = "clicks: "+String.valueOf(state[3]);
				backBuffer.drawString(clicks, 390-backBuffer.getFontMetrics().stringWidth(clicks), 30);
			}
			
			screen.drawImage(backBufferImage, 0, 0, null);
			// Sleeping 10 ms per frame matches the update step length.
			try { Thread.sleep(10); } catch(Exception e) {}
		} while(isActive());
		backBuffer.dispose();
		screen.dispose();
	}
	
	/**
	 * Depth-first walk over cells holding mark. onPath marks only the current path and is cleared on
	 * exit, while revealed keeps every cell reached; results of the recursive calls are ignored.
	 * For mark -1 it is true when all -1 cells were reached; otherwise the reached count must
	 * equal max.
	 */
	private final boolean checkRegion(boolean[][] onPath, boolean[][] revealed, int[][] marks, int x, int y, int mark, int max, int steps) {
		revealed[y][x] = true;
		onPath[y][x] = true;
		// The depth limit applies only to region walks (mark 0); the black-cell walk has no limit.
		if(steps > max && mark >= 0) return false;
		if(x-1 >= 0 && marks[y][x-1] == mark && !onPath[y][x-1]) {
			// Incrementing before the call and decrementing after keeps steps equal to this cell's
			// path depth.
			checkRegion(onPath, revealed, marks, x-1, y, mark, max, ++steps); steps--;
		}
		if(x+1 < marks[0].length && marks[y][x+1] == mark && !onPath[y][x+1]) {
			checkRegion(onPath, revealed, marks, x+1, y, mark, max, ++steps); steps--;
		}
		if(y-1 >= 0 && marks[y-1][x] == mark && !onPath[y-1][x]) {
			checkRegion(onPath, revealed, marks, x, y-1, mark, max, ++steps); steps--;
		}
		if(y+1 < marks.length && marks[y+1][x] == mark && !onPath[y+1][x]) {
			checkRegion(onPath, revealed, marks, x, y+1, mark, max, ++steps); steps--;
		}
		// Clearing onPath lets other paths pass through this cell again; revealed keeps it
		// counted.
		onPath[y][x] = false;
		int reached = 0;
		// For example, a clue 2 whose cell joins two unmarked cells in a row reveals 3 cells, and
		// 3 != 2 gives false.
		for(int y2 = 0; y2 < marks.length; y2++) {
			for(int x2 = 0; x2 < marks[0].length; x2++) {
				if(mark == -1) {
					if(marks[y2][x2] == mark && !revealed[y2][x2]) return false;
				}
				else if(revealed[y2][x2]) reached++;
			}
		}
		if(mark >= 0 && reached != max) return false;
		return true;
	}

	public final boolean handleEvent(Event e) {
		switch(e.id) {
			// A press only arms the flags; nothing acts until release.
			case Event.MOUSE_DOWN:
				state[4] = 1;
				state[5] = 0;
				break;
			case Event.MOUSE_UP:
				state[4] = 0;
				// A click is handled on release at the last position recorded by move or drag
				// events.
				state[5] = 1;
				break;
			case Event.MOUSE_DRAG:
				// Position comes only from move and drag events, not from press or release.
				state[0] = e.x;
				state[1] = e.y;
				break;
			case Event.MOUSE_MOVE:
				state[0] = e.x;
				state[1] = e.y;
				break;
		}
		// Returning false leaves the event unconsumed for default handling.
		return false;
	}
	
	/**
	 * Each entry lists cells row by row, one digit each, and its length sets the board side.
	 */
	private final String[] puzzles = new String[] {
		"000200000020300000004000010002000000", "100040020000000000000004030000002000", "502000000000000004000000020004100000", "200000000004001020200000000000000007",
		"020001000000050400002000000000000002", "200000000040030006000000010000000000", "000003030000200010000000030000000002", "100003020000000000000002000050200000",
		"000000004004000010000300000000200000", "000005000800001000000000000000700000", "0000000200020000300000000020400000000020030002080000000010000000",
		"0000030703000000000000000010000040000200000000000000402000000100", "0000000200007000010203000000000000000000000001000040000006000005", "0030000100000300020100000000003000000000300200000200000000000304",
		"0000000130000050000000000400402000000400000000000000000000020000", "0080000000000000000200000000704000000000000000002000010000020050", "0000000000004000040200000000000000001003001000000000020000009000", "3000000000100200000000000300020040000070000004000000000000300000",
		"0100000000000200004000400000020000400000000000000004000000000050", "0000000600000000001000004000204000000000000000000500200000200002"
	};
	
	// state: 0,1 = mousepos, 2 = level select, 3 = clicks, 4 = mousedown, 5 = mouseup, 6 = initialized, 7 = win
	private final int[] state = new int[8];
}
