/*
 * Holds a checkers position as two piece lists, the side to move and the rules variant, and offers
 * move application plus a heuristic score for an alpha-beta search. applyMove removes the moving
 * piece from the mover's list, walks each jump segment to remove or mark the opponent's captured
 * pieces, re-adds the piece at the last step (as a queen on the far row), then flips the turn.
 * getScore adds material, per-piece position terms from evaluatePiece and its helpers, and
 * variant-specific bonuses. Those helpers share centerBalance and the four guard flags, which
 * getScore resets first, so their values mean something only inside a getScore call.
 */
package com.prisafen.checkers.board;

import com.prisafen.checkers.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * White men advance toward higher y and promote at y == size - 1; black men advance toward y == 0,
 * as applyMove and the promotion-threat checks assume.
 */
public class Board implements Serializable { 
	private final int size;
	/**
	 * Side to move; only applyMove flips it, and only after all of its own turn-dependent checks.
	 */
	private boolean whiteTurn;
	/**
	 * Chosen from the Rules subclass in the constructor; picks the scoring branches in getScore
	 * and the threat check in hasPromotionThreat.
	 */
	private final MainActivity.Variant variant;
	/**
	 * The list constructor keeps the caller's lists themselves, so applyMove and the getters
	 * change those same list objects.
	 */
	private ArrayList<Piece> whitePieces;
	private ArrayList<Piece> blackPieces;

	/**
	 * Builds new lists holding new Piece objects made from each source piece, so moves applied to
	 * the copy do not change the source lists. randomized is not carried over, so a copy scores
	 * without the random term until setRandomized is called.
	 */
	public Board(Board board){
		whiteTurn = board.isWhiteTurn();
		size = board.getSize();
		whitePieces = new ArrayList<>();
		blackPieces = new ArrayList<>();
		for(int i=0;i<board.getWhitePieces().size();i++){
			whitePieces.add(new Piece(board.getWhitePieces().get(i)));
		}
		for(int i=0;i<board.getBlackPieces().size();i++){
			blackPieces.add(new Piece(board.getBlackPieces().get(i)));
		}
		variant = board.variant;
	}

	/**
	 * A null rules argument fails at rules.getSize() with a NullPointerException rather than
	 * InvalidBoardException.
	 */
	public Board(Rules rules, ArrayList<Piece> whiteList, ArrayList<Piece> blackList) throws InvalidBoardException {
		if(whiteList == null) throw new InvalidBoardException("whiteList is null");
		if(blackList == null) throw new InvalidBoardException("blackList is null");

		this.size = rules.getSize();

		// The starting side comes from the static MainActivity.whiteFirst, not from rules.
		if (MainActivity.whiteFirst) whiteTurn = true;
		else whiteTurn = false;

		whitePieces = whiteList;//White pieces list
		blackPieces = blackList;//Black pieces list
		// The checks run in order and the first match wins. Any Rules type not listed falls
		// through to POLISH.
		if(rules instanceof RussianRules) variant=MainActivity.Variant.RUSSIAN;
		else if(rules instanceof InternationalRules) variant=MainActivity.Variant.INTERNATIONAL;
		else if(rules instanceof EnglishRules) variant=MainActivity.Variant.ENGLISH;
		else if(rules instanceof SpanishRules) variant=MainActivity.Variant.SPANISH;
		else if(rules instanceof ItalianRules) variant=MainActivity.Variant.ITALIAN;
		else if(rules instanceof ThaiRules) variant=MainActivity.Variant.THAI;
		else if(rules instanceof TurkishRules) variant=MainActivity.Variant.TURKISH;
		else if(rules instanceof CzechRules) variant=MainActivity.Variant.CZECH;
		else if(rules instanceof PoolRules) variant=MainActivity.Variant.POOL;
		else variant=MainActivity.Variant.POLISH;
	}

	// ===== AI evaluation helper methods =====

	/** Tactical patterns around the corner squares **/
	private int patternScore(ArrayList<Piece> alphaPieces, ArrayList<Piece> omegaPieces) {
		// Square tags: 1 = own piece, -1 = opponent piece, 0 = empty
		int at42 = 0, at51 = 0, at60 = 0, at53 = 0, at62 = 0, at71 = 0;
		int at15 = 0, at24 = 0, at06 = 0, at26 = 0, at35 = 0, at17 = 0;
		int score = 0;
		byte x, y;
		// Tags own pieces first, then opponent pieces. If both lists held a piece on the same
		// square, the tag would end as -1.
		for (int i = 0; i < alphaPieces.size(); i++) {
			x = alphaPieces.get(i).getX();
			y = alphaPieces.get(i).getY();
			if (x == 4 && y == 2) at42 = 1;
			if (x == 5 && y == 1) at51 = 1;
			if (x == 6 && y == 0) at60 = 1;
			if (x == 5 && y == 3) at53 = 1;
			if (x == 6 && y == 2) at62 = 1;
			if (x == 7 && y == 1) at71 = 1;
			if (x == 1 && y == 5) at15 = 1;
			if (x == 2 && y == 4) at24 = 1;
			if (x == 0 && y == 6) at06 = 1;
			if (x == 2 && y == 6) at26 = 1;
			if (x == 3 && y == 5) at35 = 1;
			if (x == 1 && y == 7) at17 = 1;
		}
		for (int i = 0; i < omegaPieces.size(); i++) {
			x = omegaPieces.get(i).getX();
			y = omegaPieces.get(i).getY();
			if (x == 4 && y == 2) at42 = -1;
			if (x == 5 && y == 1) at51 = -1;
			if (x == 6 && y == 0) at60 = -1;
			if (x == 5 && y == 3) at53 = -1;
			if (x == 6 && y == 2) at62 = -1;
			if (x == 7 && y == 1) at71 = -1;
			if (x == 1 && y == 5) at15 = -1;
			if (x == 2 && y == 4) at24 = -1;
			if (x == 0 && y == 6) at06 = -1;
			if (x == 2 && y == 6) at26 = -1;
			if (x == 3 && y == 5) at35 = -1;
			if (x == 1 && y == 7) at17 = -1;
			// Each opponent piece on one of the four corner squares costs 300, whatever the tags
			// show.
			if (x == 0 && y == 6) score -= 300;
			if (x == 1 && y == 7) score -= 300;
			if (x == 6 && y == 0) score -= 300;
			if (x == 7 && y == 1) score -= 300;
		}
		// Each bonus needs two own pieces in a formation and an opponent on a nearby corner
		// square. Example: own pieces at (4,2) and (5,1) with an opponent at (6,0) give +200 here
		// and -300 from the corner penalty, for a net -100.
		if (at42 == 1 && at51 == 1 && (at60 == -1 || at71 == -1)) score += 200;
		if (at53 == 1 && at62 == 1 && (at71 == -1 || at60 == -1)) score += 200;
		if (at15 == 1 && at24 == 1 && (at06 == -1 || at17 == -1)) score += 200;
		if (at26 == 1 && at35 == 1 && (at17 == -1 || at06 == -1)) score += 200;
		if (at42 == 1 && at60 == 1 && (at62 == -1 || at71 == -1)) score += 250;
		if (at53 == 1 && at71 == 1 && (at51 == -1 || at60 == -1)) score += 250;
		if (at06 == 1 && at24 == 1 && (at26 == -1 || at17 == -1)) score += 250;
		if (at17 == 1 && at35 == 1 && (at15 == -1 || at06 == -1)) score += 250;
		return score;
	}

	/** Distance score when attacker has more pieces than defender **/
	private int distanceScore(ArrayList<Piece> alphaPieces, ArrayList<Piece> omegaPieces, boolean forWhite) {
		int score = 0;
		// Returns 0 if either list is empty. getScore passes only the queen lists and only for
		// ENGLISH.
		if (alphaPieces.size()!=0&&omegaPieces.size()!=0) {
			int i, xa, xb, ya, yb;
			int total_pieces = omegaPieces.size()+ alphaPieces.size();
			if (forWhite) {
				if (alphaPieces.size()-omegaPieces.size()>=0) {
					// The base is -50 per piece on both sides. Each alpha piece then loses 40 per
					// square of Chebyshev distance (the larger of dx and dy) to the single omega
					// piece at index alpha.size() % omega.size(). Example: 3 alpha and 2 omega
					// pieces compare against index 1. Alpha at (1,1) and omega at (4,2) give
					// max(3,1) * 40 = -120, on top of a -250 base.
					score -= total_pieces * 50;
					for (i = 0; i < alphaPieces.size(); i++) {
						int bp=alphaPieces.size()%omegaPieces.size();xa = alphaPieces.get(i).getX(); ya = alphaPieces.get(i).getY();xb=omegaPieces.get(bp).getX(); yb=omegaPieces.get(bp).getY(); int dx = Math.abs(xa - xb); int dy = Math.abs(ya - yb);
						if (dx > dy) { score-=dx*40; } else { score-=dy*40; }
					}
				} else {
					score+=total_pieces*50;
				}
			}
			if (!forWhite) {
				// Mirror of the branch above with signs flipped. Fewer omega than alpha pieces
				// gives -50 per piece. Otherwise it gives +50 per piece plus 40 per Chebyshev
				// distance from each omega piece to alpha[omega.size() % alpha.size()].
				if (omegaPieces.size()-alphaPieces.size()<0) {
					score -= total_pieces * 50;
				} else {
					score+=total_pieces*50;
					for (i = 0; i < omegaPieces.size(); i++) {
						int ap=omegaPieces.size()%alphaPieces.size();xb = omegaPieces.get(i).getX(); yb = omegaPieces.get(i).getY();xa=alphaPieces.get(ap).getX(); ya=alphaPieces.get(ap).getY(); int dx = Math.abs(xb - xa);int dy = Math.abs(yb - ya);
						if (dx > dy)score+=dx*40; else score+=dy*40;
					}
				}
			}
			// With !forWhite the lists are swapped and the pattern result is subtracted, so the
			// side with at least as many pieces is scored from its own point of view.
			if (forWhite&&alphaPieces.size()-omegaPieces.size()>=0) score+=patternScore(alphaPieces,omegaPieces);
			if (!forWhite&&omegaPieces.size()-alphaPieces.size()>=0) score-=patternScore(omegaPieces,alphaPieces);
		}
		return score;
	}

	/** Piece position bonus and penalties for individual piece **/
	private int evaluatePiece(boolean white, Piece piece) {
		// Apart from its score, every call moves centerBalance by one: +1 for x < size/2, else -1.
		// On 8x8, columns 0-3 count +1 and columns 4-7 count -1.
		int score = 0;
		if (variant == MainActivity.Variant.TURKISH) {
			score += turkishPieceScore(white, piece);
			if (piece.getX() < size / 2) centerBalance++; else centerBalance--;
		} else {
			score += positionBonus(white, piece);
			if (piece.getX() < size / 2) centerBalance++; else centerBalance--;
			/** guard square bonus/penalty while many pieces remain, otherwise advancement score */
			if (blackPieces.size() + whitePieces.size() > 12) score += checkGuardSquares(white, piece);
			else score += advanceScore(white, piece);
		}
		return score;
	}

	/**
	 * Running sum written by evaluatePiece during one getScore call; getScore then reads its
	 * absolute value.
	 */
	private int centerBalance = 0;

	/** Adding piece to WhiteList or BlackList in board object **/
	private void addPiece(Piece piece, boolean white) {
		// Appends without checking for an existing piece on the same square.
		if (white) whitePieces.add(piece);
		else blackPieces.add(piece);
	}

	/** Piece position include center & edge occupation bonuses **/
	private int positionBonus(boolean white, Piece piece) {
		// Scores are from white's point of view, so white bonuses are positive and black bonuses
		// are negative.
		int result = 0;
		byte x = piece.getX(), y = piece.getY();
		if (white && size == 10) {
			if (x == 4 && y == 0) result += 40;
			if (x == 0 && (y == 6 || y == 8)) result += 20;
			if (x == 9 && y == 7) result += 20;
		}
		if (white && size == 8) {
			if ((x == 2 || x == 4) && y == 0) result += 40;
			if (x == 0 && (y == 4 || y == 6)) result += 20;
			if (x == 7 && y == 5) result += 20;
			if (x == 1 && y == 1 || x == 5 && y == 1) result -= 10;
		}
		if (!white&&size==8 ){
			if ((x==3||x==5)&&y==7) result-=40;
			if (x==7&&(y==1||y==3)) result-=20;
			if (x==0&&y==2) result-=20;
			if ((x==2&&y==6)||(x==6&&y==6)) result-=10;
		}
		if (!white&&size==10){
			if (x==5&&y==9) result-=40;
			if (x==9&&(y==1||y==3)) result-=20;
			if (x==0&&y==2) result-=20;
		}
		// Edge columns: a white man in the upper half loses 20, and a black man in the lower half
		// adds 20 (against black). Example on 8x8: white at (0,6) gets +20 above and -20 here, net
		// 0.
		if (x<=1||x>=size-2){
			if (white) { if (y>=size/2)result-=20;}
			else { if (y<size/2)result+=20; }
		}
		return result;
	}

	/** Piece position score value for Turkish Checkers only **/
	private int turkishPieceScore(boolean white, Piece piece) {
		// Row and edge terms for Turkish men, mirrored for black. Example on 8x8: white at (3,5)
		// gets +40 for row 5 and -20 for y >= 4, net +20.
		int result = 0;
		byte x = piece.getX(), y = piece.getY();
		if (white) {
			if (y == 5) result += 40;
			if (y == 4) result += 30;
			if (x == 0 || x == 7) result += 20;
		}
		if (!white) {
			if (y == 2) result -= 40;
			if (y == 3) result -= 30;
			if (x == 0 || x == 7) result -= 20;
		}
		if (white) {
			if (y >= size / 2) result -= 20;
		} else {
			if (y < size / 2) result += 20;
		}
		return result;
	}



	/** flags for controlled guard squares **/
	boolean whiteGuardA = false, whiteGuardB = false, blackGuardA = false, blackGuardB = false;
	/**
	 * Besides the return value, it sets the guard flags that getScore reads on 8x8. A white man at
	 * y >= size/2 - 1 (y >= 3 on 8x8) scores -20; a black man at y <= size/2 scores +20.
	 */
	private int checkGuardSquares(boolean white, Piece piece) {
		int result = 0;
		byte y = piece.getY();
		if (white) {
			if (y >= size / 2 - 1) result = -20;
			if (piece.getX() == 6 && y == 0) whiteGuardA = true;
			if (piece.getX() == 7 && y == 1) whiteGuardB = true;
		}
		else {
			if (y <= size / 2) result = 20;
			if (piece.getX() == 0 && y == 6) blackGuardA = true;
			if (piece.getX() == 1 && y == 7) blackGuardB = true;
		}
		return result;
	}

	/** Simple advancement score for a man **/
	private int advanceScore(boolean white, Piece piece) {
		// White gains 2 per row of y. Black loses 2 per row it has advanced from y = size-1.
		// Example on 8x8: black at y = 7 gives 0 and at y = 1 gives -12, which rewards black's
		// advance from white's view.
		byte y = piece.getY();
		int result = 0;
		if (white) result += y * 2;
		else result -= ((size - 1 - y) * 2);
		return result;
	}

	/** Endgame bonus for queens on key squares against a lone queen off the main diagonal **/
	private int queenTrapBonus() {
		int score = 0;
		// Returns 0 unless at least one side has at most one piece.
		if (whitePieces.size()>1 &&  blackPieces.size()>1) return score;
		// Checked first: a lone white queen off the main diagonal (x != y) is scored against black
		// queens on (2,2), (4,2) or (5,5), at -100 each. The black case is only reached when this
		// one does not apply.
		if (whitePieces.size() == 1 && whitePieces.get(0).getType() == Piece.PieceType.QUEEN && whitePieces.get(0).getX() != whitePieces.get(0).getY()) {
			// Black queen attack.
			for (int blackPiece = 0; blackPiece < blackPieces.size(); blackPiece++) {
				if (blackPieces.get(blackPiece).getType() != Piece.PieceType.QUEEN) continue;
				if (blackPieces.get(blackPiece).getX() == 2 && blackPieces.get(blackPiece).getY() == 2) score -= 100;
				if (blackPieces.get(blackPiece).getX() == 4 && blackPieces.get(blackPiece).getY() == 2) score -= 100;
				if (blackPieces.get(blackPiece).getX() == 5 && blackPieces.get(blackPiece).getY() == 5) score -= 100;
			}
			return score;
		} else if (blackPieces.size() == 1 && blackPieces.get(0).getType() == Piece.PieceType.QUEEN && blackPieces.get(0).getX() != blackPieces.get(0).getY()) {
			// White queen attack.
			for (int whitePiece = 0; whitePiece < whitePieces.size(); whitePiece++) {
				if (whitePieces.get(whitePiece).getType() != Piece.PieceType.QUEEN) continue;
				if (whitePieces.get(whitePiece).getX() == 2 && whitePieces.get(whitePiece).getY() == 2) score += 100;
				if (whitePieces.get(whitePiece).getX() == 4 && whitePieces.get(whitePiece).getY() == 2) score += 100;
				if (whitePieces.get(whitePiece).getX() == 5 && whitePieces.get(whitePiece).getY() == 5) score += 100;
			}
			return score;
		}
		return score;
	}

	/** Alpha-Beta AI evaluation function **/
	public int getScore (Boolean tempo, int depth, boolean take_black) {
		// The side with no pieces left gets ±9999999, before any other term, so a finished game
		// outweighs every heuristic.
		if (whitePieces.size() == 0) return -9999999;
		if (blackPieces.size() == 0) return 9999999;
		// Resets the shared state that evaluatePiece and checkGuardSquares fill during this call.
		centerBalance = 0;
		whiteGuardA = whiteGuardB = blackGuardA = blackGuardB = false;
		// Every piece, man or queen, counts weight here, and queens get their own extra below.
		// Example: 12 white against 10 black gives +2000 (+6000 in Turkish).
		int result = 0, weight = 1000;
		if (variant == MainActivity.Variant.TURKISH) weight=3000;

		/** Primitive material score **/
		result += (whitePieces.size() - blackPieces.size()) * weight;

		byte x, y;
		// Outside ENGLISH and TURKISH, the flag clears only on a queen with x == y, so the +60
		// goes to the first queen on the main diagonal. In TURKISH the first queen in the list
		// gets +100.
		boolean isFirstQueenWhite = true, isFirstQueenBlack = true;
		ArrayList<Piece> alphaQueens = new ArrayList<Piece>(), omegaQueens = new ArrayList<Piece>();
		for (int i = 0; i < whitePieces.size(); i++) {
			if (whitePieces.get(i).getType() != Piece.PieceType.QUEEN) {
				result += evaluatePiece(true, whitePieces.get(i));
			} else {
				if (variant == MainActivity.Variant.ENGLISH) {
					alphaQueens.add(whitePieces.get(i));
					result += 500;
					// An InvalidBoardException is printed, and the queen keeps its 500 without the
					// table term.
					try { result += BoardScore.queenScore(variant, true, true, whitePieces.get(i).getX(), whitePieces.get(i).getY()); }
					catch (InvalidBoardException e) { System.out.println("Board BoardScore.getScore" + e.getMessage()); }
				} else if (variant == MainActivity.Variant.TURKISH) {
					result += 2000;
					if (isFirstQueenWhite) {
						isFirstQueenWhite = false;
						result += 100;
					}
				} else {
					result += 2000;
					x = whitePieces.get(i).getX();
					y = whitePieces.get(i).getY();
					if (isFirstQueenWhite && x == y) {
						isFirstQueenWhite = false;
						result += 60;
					}
				}
			}
		}

		// Mirror of the white loop with signs reversed. Black queens go to omegaQueens for
		// distanceScore.
		for (int i = 0; i < blackPieces.size(); i++) {
			if (blackPieces.get(i).getType() != Piece.PieceType.QUEEN) {
				result += evaluatePiece(false, blackPieces.get(i));
			} else {
				if (variant == MainActivity.Variant.ENGLISH) {
					omegaQueens.add(blackPieces.get(i));
					result -= 500;
					try { result -= BoardScore.queenScore(variant, true, false, blackPieces.get(i).getX(), blackPieces.get(i).getY()); }
					catch (InvalidBoardException e) { System.out.println("Board BoardScore.getScore" + e.getMessage()); }
				} else if (variant == MainActivity.Variant.TURKISH) {
					result -= 2000;
					if (isFirstQueenBlack) {
						isFirstQueenBlack = false;
						result -= 100;
					}
				} else {
					result -= 2000;
					x = blackPieces.get(i).getX();
					y = blackPieces.get(i).getY();
					if (isFirstQueenBlack && x == y) {
						isFirstQueenBlack = false;
						result -= 60;
					}
				}
			}
		}

		// Check Center Balance after Pieces Power and Position Evaluate
		// Because Center Balance is accumulated during evaluation
		int cb = Math.abs(centerBalance);
		// Center Balance multiplier
		if (isWhiteTurn()) cb = -(cb * 10);
		else cb *= 10;
		// The imbalance is costed 10 per piece. It is subtracted when white is to move and added
		// when black is to move. Example: centerBalance = -3 with white to move gives -30.
		result += cb;
		// Turkish checkers preferences while many pieces remain
		if (variant == MainActivity.Variant.TURKISH) {
			if (blackPieces.size() + whitePieces.size() > 16) {
				int piecesCounter = blackPieces.size() + whitePieces.size();
				// take_black shifts the score by 5 per piece on the board, up when true and down
				// when false.
				if (take_black) result += piecesCounter * 5;
				else result -= piecesCounter * 5;
			}
		} else {
			/** Special preferences **/
			if ((size == 8 && blackPieces.size() + whitePieces.size() > 12) || (size == 10 && blackPieces.size() + whitePieces.size() > 20)) {
				/** Preferences for Recursive Evaluation **/
				int piecesCounter = blackPieces.size() + whitePieces.size();
				// Applies only while more than 12 pieces remain on 8x8 or more than 20 on 10x10.
				if (take_black) result += piecesCounter * 5;
				else result -= piecesCounter * 5;
				if (size == 8) {
					// The guard flags can only be set here, because checkGuardSquares runs only
					// when more than 12 pieces remain. A side with neither guard square held by a
					// man costs it 50.
					if (!whiteGuardA && !whiteGuardB) result -= 50;
					if (!blackGuardA && !blackGuardB) result += 50;
				}
			}
		}

		/** Special score for English checkers only **/
		if (variant == MainActivity.Variant.ENGLISH) {
			// take_black is passed as distanceScore's forWhite.
			result += distanceScore(alphaQueens, omegaQueens, take_black);
		}

		/** Tempo preferences for Recursive Evaluation **/
		if (tempo) {
			// A tempo bonus of 300 goes to the side to move.
			if (isWhiteTurn()) result += 300;
			else result -= 300;
		}

		/** Queens close together bonus/penalty 8x8 **/
		if (size == 8 && variant != MainActivity.Variant.TURKISH && variant!= MainActivity.Variant.ITALIAN && variant!=MainActivity.Variant.SPANISH)
			result += queenTrapBonus();

		/** Randomize AI evaluation function  */
		if (randomized) result += (RandomUtil.nextInt(4) * 1000);
		// The random term moves in steps of 1000, the same as one piece of material outside
		// Turkish.
		return result;
	}

	/** Return piece at position (x,y) */
	public Piece getPieceAt(int x, int y) {
		// Linear scan of the white list, then the black list. The first match is returned, or null
		// for an empty square.
		Piece piece;
		//White list
		for (int i = 0; i < whitePieces.size(); i++) {
			piece = whitePieces.get(i);
			if (piece.getX() == x && piece.getY() == y)
				return piece;
		}
		//Black list
		for (int i = 0; i < blackPieces.size(); i++) {
			piece = blackPieces.get(i);
			if (piece.getX() == x && piece.getY() == y)
				return piece;
		}
		return null;
	}

	/** Return a random move, avoiding some moves for black */
	public Move chooseMove(ArrayList<Move> moves, int depth){
		// A new Random is created on every call.
		Random rand = new Random();
		Move move = null;

		if (depth > 1) {
			moves.get(0);
		}

		// moves must be non-empty, since nextInt(0) throws IllegalArgumentException. White always
		// gets a uniform pick.
		int d = rand.nextInt(moves.size());
		if (isWhiteTurn()) move = moves.get(d);
		else{
			//Avoid some starting squares for 8x8 and 10x10 checkers
			if (size==8){
				if (this.getPieceAt(5,3)==null) move = moves.get(d);
				else{
					move = moves.get(d);
					// On 8x8 with a piece at (5,3), a pick starting in column 7 is removed from
					// the caller's list and drawn once more. The redraw is not checked again. For
					// board sizes other than 8 and 10, this branch assigns nothing and null is
					// returned.
					if (move.getStep(0).getX()==7 && moves.size() > 1){
						moves.remove(d);
						d = rand.nextInt(moves.size());
						move = moves.get(d);
					}
				}
			}
			if (size==10){
				if (this.getPieceAt(2,4)==null) move = moves.get(d);
				else {
					move = moves.get(d);
					if (move.getStep(0).getX() == 0 && moves.size() > 1) {
						moves.remove(d);
						d = rand.nextInt(moves.size());
						move = moves.get(d);
					}
				}
			}
		}
		return move;
	}

	/** Capture pieces when pass over them **/
	protected void walkPath(int fx, int fy, int tx, int ty, boolean white, boolean real, boolean emulation) {
		// Each direction points from the target back to the source. The loop visits (tx,ty) and
		// every square up to, but not including, (fx,fy). Example: from (2,2) to (4,4), xDir =
		// yDir = -1, so (4,4) and then (3,3) are checked. The segment must be straight or diagonal
		// so that both coordinates reach (fx,fy) together.
		int xDir = 0, yDir = 0;
		if (tx < fx) xDir = 1; else if (tx == fx) xDir = 0; else xDir = -1;
		if (ty != fy) yDir = -1;
		if (ty < fy) yDir = 1;
		while (fx != tx || fy != ty) {
			capturePieceAt(tx, ty, white, real, emulation);
			tx += xDir;
			ty += yDir;
		}
	}

	/** Capture piece at selected position **/
	protected void capturePieceAt(int x, int y, boolean white, boolean real, boolean emulation) {
		// white selects which list is searched, and only its first piece on (x,y) is affected.
		ArrayList<Piece> searchList;
		if (white) searchList = whitePieces;
		else searchList = blackPieces;
		for (int j = 0; j < searchList.size(); j++) {
			byte eX = searchList.get(j).getX(), eY = searchList.get(j).getY();

			if (!((x == eX) && (y == eY))) continue;
			if (real) {
				// A piece is recorded only when it does not belong to the side to move.
				// applyMove's removal of the moving piece is therefore never recorded.
				if (!emulation && isWhiteTurn() != white) {
					Piece px = new Piece(x, y, getPieceAt(x, y).getType());
					if (!MainActivity.capturedPieces.contains(px)) MainActivity.capturedPieces.add(px);
				}
				searchList.remove(j);
			} else {
				// With real false, the piece stays in the list and is only marked.
				searchList.get(j).setBeated();
			}
			break;
		}
	}

	/** Change pieces positions for the move (with captures) **/
	public void applyMove(Move move, boolean removeBeaten, boolean promotion, boolean emulation) {
		// Null or empty moves leave the board and turn unchanged.
		if (move == null) return;
		if (move.isEmpty()) return;
		Step firstStep = move.getStep(0);
		Step currentStep;
		Step path;
		boolean isRealPromotion = false;
		// The first step must hold a piece, or getPieceAt returns null and this line throws. The
		// type is read before the piece is removed below.
		Piece.PieceType oldType = getPieceAt(firstStep.getX(), firstStep.getY()).getType();
		// Removes the moving piece from its own list; it is re-added at the final square further
		// down.
		capturePieceAt(firstStep.getX(), firstStep.getY(), whiteTurn, true, emulation);

		if (move.isCapture()) {
			for (int i = 1; i < move.getStepCount(); i++) {
				currentStep = move.getStep(i - 1);
				path = move.getStep(i);
				// Captured pieces are looked up in the opponent's list. With removeBeaten false they are
				// only marked through setBeated and stay on the board.
				walkPath(currentStep.getX(), currentStep.getY(), path.getX(), path.getY(), !isWhiteTurn(), removeBeaten, emulation);
				// Reaching the far row on any intermediate step makes the piece a queen at the
				// end, even if the final square is elsewhere.
				if (promotion && (isWhiteTurn() && path.getY() == size - 1 || !isWhiteTurn() && path.getY() == 0)) {
					isRealPromotion = true;
				}
			}
		}

		path = move.getStep(move.getStepCount() - 1);
		byte mx = (byte)path.getX();
		byte my = (byte)path.getY();

		Piece movedPiece;
		// A final step on the far row always promotes, whether or not promotion is set.
		if ((isWhiteTurn() && my == size - 1) || (!isWhiteTurn() && my == 0) || isRealPromotion) {
			movedPiece = new Piece(mx, my, Piece.PieceType.QUEEN);
			// The sound plays only when the type actually changes and the move is not an
			// emulation.
			if (oldType != Piece.PieceType.QUEEN && MainActivity.soundOn && !emulation) {
				MainActivity.soundPool.autoPause();
				MainActivity.soundPool.play(MainActivity.promotionSound, .5f, .5f, 1, 0, 0.7f);
			}
		} else movedPiece = new Piece(mx, my, oldType);
		// The moved piece goes to the end of its list, so list order changes with each move.
		addPiece(movedPiece, whiteTurn);
		whiteTurn = !this.isWhiteTurn();
	}

	public void setRandomized(boolean randomized) {
		this.randomized = randomized;
	}

	// Flag to enable evaluation randomization
	private boolean randomized = false;

	public int getSize() {
		return size;
	}

	/** Cell is free for jump **/
	protected boolean isFreeSquare(int x, int y, Boolean[][] board) {
		// Bounds are checked before indexing, so off-board coordinates return false instead of
		// throwing. board must be size by size.
		return x >= 0 && y >= 0 && x < size && y < size && board[x][y] == null;
	}

	/** Piece color */
	public enum Color{
		WHITE,
		BLACK;
	}

	/**
	 * Get the color of an piece at defined position
	 *
	 * @param  x piece's current x position
	 * @param  y piece's current y position
	 * @return the piece color at (x,y)
	 */
	public Color getColorAt(int x, int y) {
		// Returns null for an empty square. White is checked first.
		for (int i = 0; i < whitePieces.size(); i++) {
			Piece piece = whitePieces.get(i);
			if (piece.getX() == x && piece.getY() == y)
				return Color.WHITE;
		}
		for (int i = 0; i < blackPieces.size(); i++) {
			Piece piece = blackPieces.get(i);
			if (piece.getX() == x && piece.getY() == y)
				return Color.BLACK;
		}
		return null;
	}
	
	/** Return list of black pieces **/
	public ArrayList<Piece> getBlackPieces(){ return blackPieces; }
	/** Return list of white pieces **/
	public ArrayList<Piece>  getWhitePieces(){ return whitePieces; }
	/**
	 * False for an empty square or a blocked piece. The first piece found on the square decides.
	 */
	public boolean isMovablePieceAt(int x, int y){
		boolean result = false;
		//White list
		for (int i = 0; i < whitePieces.size(); i++) {
			Piece piece = whitePieces.get(i);
			if (piece.getX() == x && piece.getY() == y){
				if (!piece.isBlocked()) result=true;
				return result;
			}
		}
		//Black list
		for (int i = 0; i < blackPieces.size(); i++) {
			Piece piece = blackPieces.get(i);
			if (piece.getX() == x && piece.getY() == y){
				if (!piece.isBlocked()) result=true;
				return result;
			}
		}
		return result;
	}
	public boolean hasBlackQueen() {
		boolean result = false;
		for(Piece piece : blackPieces){
			if (piece.getType() == Piece.PieceType.QUEEN) {
				result = true;
				break;
			}
		}
		return result;
	}
	public boolean hasWhiteQueen() {
		boolean result = false;
		for(Piece piece : whitePieces){
			if (piece.getType() == Piece.PieceType.QUEEN) {
				result = true;
				break;
			}
		}
		return result;
	}
	/** Return Turn (White of Black) **/
	public boolean isWhiteTurn() {
		return whiteTurn;
	}
	/**
	 * Non-Turkish men move diagonally, so a threat is a man of the side to move one row before its
	 * promotion row with an empty forward diagonal square. Example on 8x8: white at (2,6) with
	 * (1,7) empty gives true.
	 */
	public boolean hasPromotionThreat() {
		boolean result = false;
		if (variant == MainActivity.Variant.TURKISH)
			result = hasTurkishPromotionThreat();
		else {
			ArrayList<Piece> aPieces;
			if (isWhiteTurn())
				aPieces = getWhitePieces();
			else
				aPieces = getBlackPieces();
			for (int i = 0; i < aPieces.size(); i++) {
				Piece aPiece = aPieces.get(i);
				if (aPiece.getType() != Piece.PieceType.MAN) continue;
				byte x = aPiece.getX();
				byte y = aPiece.getY();
				if (isWhiteTurn() && y == (getSize() - 2) && (isFreeSquare(x - 1, getSize() - 1, buildOccupancyGrid()) || isFreeSquare(x + 1, getSize() - 1, buildOccupancyGrid()))) {
					result = true;
					break;
				}
				if (!isWhiteTurn() && y == 1 && (isFreeSquare(x - 1, 0, buildOccupancyGrid()) || isFreeSquare(x + 1, 0,buildOccupancyGrid()))) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Turkish men promote straight ahead, so only the square directly in front is checked.
	 */
	public boolean hasTurkishPromotionThreat() {
		boolean result = false;
		ArrayList<Piece> aPieces;
		if (whiteTurn) aPieces = getWhitePieces();
		else aPieces = getBlackPieces();
		for (int i = 0; i < aPieces.size(); i++) {
			Piece aPiece = aPieces.get(i);
			if (aPiece.getType() != Piece.PieceType.MAN) continue;
			byte x = aPiece.getX();
			byte y = aPiece.getY();
			if (isWhiteTurn() && y == (getSize() - 2) && isFreeSquare(x, getSize()-1,buildOccupancyGrid())) {
				result = true;
				break;
			}
			if (!isWhiteTurn() && y == 1 && isFreeSquare(x,0,buildOccupancyGrid())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/** Occupancy grid of the board: TRUE for white pieces, FALSE for black pieces.
	 * Empty cells consider with NULL value.
	 */
	public Boolean[][] buildOccupancyGrid(){
		// Indexed [x][y]. Black is written after white, so black's FALSE wins on a shared square.
		// Every piece coordinate must lie in 0..size-1, or the array index throws.
		Boolean[][] occHelper = new Boolean[size][size];

		for(int i = 0; i<whitePieces.size(); i++) occHelper[whitePieces.get(i).getX()][whitePieces.get(i).getY()] = true;
		for(int i = 0; i< blackPieces.size(); i++) occHelper[ blackPieces.get(i).getX()][ blackPieces.get(i).getY()] = false;

		return occHelper;
	}
}
