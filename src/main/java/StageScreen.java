/*
 * Plays one of the animation sequences numbered 0 to 27 from an AnimationData tileset. The
 * constructor selects the sequence, starts it and places it, and each update advances it. Most
 * sequences clear GameEngine.animating once they finish. Sequences 6, 13, 20 and 27 never do;
 * instead each update places them again, relative to the board cell at GameEngine.column and
 * GameEngine.row.
 */
import javax.microedition.lcdui.Graphics;

public final class
	StageScreen extends SpriteAnimator
{
	/*****************************************************************************************
	* Member Variables
	*****************************************************************************************/
  private int               stage;
  private int offset=0;
  
  /**
   * Leaves stage at 0 without starting a sequence or setting an offset.
   */
  StageScreen(AnimationData tileset)
  {
		super(tileset);
  }

  StageScreen(AnimationData tileset, int stage, int x, int y)
  {
    super(tileset);
	// Each case stores the stage and starts the sequence with the same number. A value outside 0
	// to 27 matches no case, so stage stays 0 and no sequence is started.
	switch(stage)
	{
	  case 0:
		this.stage = 0;
		this.start(0);
		break;
	  case 1:
		this.stage = 1;
		this.start(1);
		break;
	  case 2:
		this.stage = 2;
		this.start(2);
		break;
	  case 3:
		this.stage = 3;
		this.start(3);
		break;
	  case 4:
		this.stage = 4;
		this.start(4);
		break;
	  case 5:
		this.stage = 5;
		this.start(5);
		break;
	  case 6:
		this.stage = 6;
		this.start(6);
		break;
	  case 7:
		this.stage = 7;
		this.start(7);
		break;
	  case 8:
		this.stage = 8;
		this.start(8);
		break;
	  case 9:
		this.stage = 9;
		this.start(9);
		break;
	  case 10:
		this.stage = 10;
		this.start(10);
		break;
	  case 11:
		this.stage = 11;
		this.start(11);
		break;
	  case 12:
		this.stage = 12;
		this.start(12);
		break;
	  case 13:
		this.stage = 13;
		this.start(13);
		break;
	  case 14:
		this.stage = 14;
		this.start(14);
		break;
	  case 15:
		this.stage = 15;
		this.start(15);
		break;
	  case 16:
		this.stage = 16;
		this.start(16);
		break;
	  case 17:
		this.stage = 17;
		this.start(17);
		break;
	  case 18:
		this.stage = 18;
		this.start(18);
		break;
	  case 19:
		this.stage = 19;
		this.start(19);
		break;
	  case 20:
		this.stage = 20;
		this.start(20);
		break;
	  case 21:
		this.stage = 21;
		this.start(21);
		break;
	  case 22:
		this.stage = 22;
		this.start(22);
		break;
	  case 23:
		this.stage = 23;
		this.start(23);
		break;
	  case 24:
		this.stage = 24;
		this.start(24);
		break;
	  case 25:
		this.stage = 25;
		this.start(25);
		break;
	  case 26:
		this.stage = 26;
		this.start(26);
		break;
	  case 27:
		this.stage = 27;
		this.start(27);
		break;
	}
    // The offset is applied for every stage value, even one that matched no case. For the four
    // following stages it lasts only until the first update places the sprite again.
    this.setOffset(x,y);
  }

  protected final void
  paint(Graphics g)
  {
    // setClip replaces the current clip, so a smaller clip left by earlier drawing on this
    // Graphics does not cut off the animation.
    g.setClip(0,0,240,320);
    this.render( g, 0, 0, false );
  }

  protected final void
  update()
  {
    // Looping stages (6, 13, 20, 27) follow the current board cell; the others end the animation when finished
    switch (this.stage)
    {
      // Every finishing stage advances with -1 and leaves GameEngine.animating alone until
      // isFinished reports the end. It then clears the flag on that same update.
      case 0:
	    this.advance(-1);
        this.move(false, false);
        // Finish is checked after move, so the last frame's movement is applied before animating
        // is cleared.
        if (this.isFinished()) {
			GameEngine.animating = false;
        }
        break;
      case 1:
	    this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 2:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 3:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 4:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 5:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      // This stage advances with 0 and has no finish check, so this update never clears
      // GameEngine.animating.
      case 6:
        this.advance(0);
        this.move(false, false);
		// The cell point is 14 + column times 30 + 15 across and 40 + row times 40 + 20 down. For
		// column 2, row 1 that gives (89, 100), so this stage sits at (101, 140).
		this.setOffset((14 + GameEngine.column * 30 + 15) + 12,(40 + GameEngine.row * 40 + 20) + 40);     
		break;
      case 7:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 8:

        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 9:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 10:
                this.advance(-1);
                this.move(false, false);
                if (this.isFinished()) {
		  GameEngine.animating = false;
                }
                break;
      case 11:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 12:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
      case 13:
        this.advance(0);
        this.move(false, false);
			// Same cell point, moved 50 left and 160 up. Column 2, row 1 gives (39, -60), a
			// negative y.
			this.setOffset((14 + GameEngine.column * 30 + 15) - 50,(40 + GameEngine.row * 40 + 20) - 160);
			 break;
      case 14:
                this.advance(-1);
                this.move(false, false);
                if (this.isFinished()) {
		  GameEngine.animating = false;
                }
                break;
      case 15:
                this.advance(-1);
                this.move(false, false);
                if (this.isFinished()) {
		  GameEngine.animating = false;
                }
                break;
      case 16:

        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;

      case 17:
        this.advance(-1);
        this.move(false, false);
        if (this.isFinished()) {
		  GameEngine.animating = false;
        }
        break;
       case 18:
         this.advance(-1);
         this.move(false, false);
         if (this.isFinished()) {
		  GameEngine.animating = false;
         }
         break;

       case 19:
         this.advance(-1);
         this.move(false, false);
         if (this.isFinished()) {
		  GameEngine.animating = false;
         }
         break;
       case 20:
           this.advance(0);
           this.move(false, false);
		   // Moved 104 left and 80 up. Column 4, row 3 gives cell point (149, 180) and offset (45,
		   // 100).
		   this.setOffset((14 + GameEngine.column * 30 + 15) - 104,(40 + GameEngine.row * 40 + 20) - 80);
           break;
       case 21:
           this.advance(-1);
           this.move(false, false);
           if (this.isFinished()) {
		  GameEngine.animating = false;
           }
           break;
       case 22:
            this.advance(-1);
            this.move(false, false);
            if (this.isFinished()) {
		  GameEngine.animating = false;
            }
            break;
       case 23:
	           this.advance(-1);
	           this.move(false, false);
	           if (this.isFinished()) {
			  GameEngine.animating = false;
	           }
	           break;
       case 24:
	           this.advance(-1);
	           this.move(false, false);
	           if (this.isFinished()) {
			  GameEngine.animating = false;
	           }
		   break;
       case 25:
                this.advance(-1);
                this.move(false, false);
                if (this.isFinished()) {
		  GameEngine.animating = false;
                }
                break;
       case 26:
                this.advance(-1);
                this.move(false, false);
                if (this.isFinished()) {
		  GameEngine.animating = false;
                }
                break;
       case 27:
	           this.advance(0);
	           this.move(false, false);
			   // Moved 65 right and 80 up. Column 0, row 0 gives cell point (29, 60) and offset
			   // (94, -20).
			   this.setOffset((14 + GameEngine.column * 30 + 15) + 65,(40 + GameEngine.row * 40 + 20) - 80);
		break;
    }
  }
}
