/*
 * Holds a draughts position as two lists of pieces plus the side to move, scores it for a search,
 * and applies moves to it. evaluate is the scoring entry point and returns values where positive
 * favours white. While it runs, scorePiece and scoreCornerControl write a balance counter and four
 * corner flags into fields that evaluate resets first and reads afterwards, so those fields only
 * mean something during or after an evaluate call. applyMove removes the moving piece, clears
 * captured pieces leg by leg through clearPath and removePieceAt, re-adds the piece (crowned if it
 * reached its last column), and flips the turn. The copy constructor builds fresh lists of new
 * Piece objects, so a search can change a copy's lists without changing the source's lists.
 */
package com.oblebex.checkers.board;

import com.oblebex.checkers.MainActivity;
import com.oblebex.checkers.MainActivity.RuleSet;
import com.oblebex.checkers.board.Piece.Kind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Pieces live in two unordered lists, one per colour, and every square lookup is a linear scan of
 * both lists. The class is Serializable, so each field here is written out with the board.
 */
public class Board implements Serializable {
    /**
     * Corner flags are set by scoreCornerControl when a white man stands on (6,0) or (7,1), or a
     * black man stands on (0,6) or (1,7); evaluate clears all four before scoring.
     */
    boolean blackCornerA;
    boolean blackCornerB;

    /**
     * Each man scored adds 1 if its row is in the lower half of the row range and subtracts 1
     * otherwise; evaluate only uses the absolute value.
     */
    private int centreBalance;
    private final int boardSize;
    /**
     * When set, evaluate adds RandomUtil.nextInt(4) times 1000 to its result; it is off by default
     * and is not carried over by the copy constructor.
     */
    private boolean randomBonus;
    private ArrayList<Piece> blackPieces;
    boolean whiteCornerA;

    boolean whiteCornerB;
    /**
     * Chosen once from the Rules subclass and shared unchanged by copies; it selects the material
     * weights and which scoring helpers run.
     */
    private final RuleSet variant;
    private ArrayList<Piece> whitePieces;
    private boolean whiteTurn;

    public enum Color {
        WHITE,
        BLACK
    }

    /**
     * Turn, size and variant are copied, and each piece is rebuilt through Piece's copy
     * constructor into new lists, so adding or removing pieces on this board leaves b's lists
     * unchanged. Scoring scratch state and randomBonus start at their defaults instead of being
     * copied.
     */
    public Board(Board b) {
        this.blackCornerA = false;
        this.blackCornerB = false;
        this.centreBalance = 0;
        this.randomBonus = false;
        this.whiteCornerA = false;
        this.whiteCornerB = false;
        this.whiteTurn = b.getWhiteTurn();
        this.boardSize = b.getBoardSize();
        this.whitePieces = new ArrayList<>();
        this.blackPieces = new ArrayList<>();
        for (int x = 0; x < b.getWhitePieces().size(); x++) {
            this.whitePieces.add(new Piece(b.getWhitePieces().get(x)));
        }
        for (int x = 0; x < b.getBlackPieces().size(); x++) {
            this.blackPieces.add(new Piece(b.getBlackPieces().get(x)));
        }
        this.variant = b.variant;
    }

    /**
     * The given lists are stored as they are, so later moves on this board add and remove entries
     * in the caller's lists. Null lists are rejected before rules is read. Any Rules type not
     * matched below is treated as POLISH.
     */
    public Board(Rules rules, ArrayList<Piece> whitePieces, ArrayList<Piece> blackPieces) throws InvalidBoardException {
        this.blackCornerA = false;
        this.blackCornerB = false;
        this.centreBalance = 0;
        this.randomBonus = false;
        this.whiteCornerA = false;
        this.whiteCornerB = false;
        if (whitePieces == null) {
            throw new InvalidBoardException("whiteList is null");
        } else if (blackPieces == null) {
            throw new InvalidBoardException("blackList is null");
        } else {
            this.boardSize = rules.getBoardSize();
            // The first side to move comes from the app-wide MainActivity.whiteStarts flag, not
            // from rules.
            if (MainActivity.whiteStarts) {
                this.whiteTurn = true;
            } else {
                this.whiteTurn = false;
            }
            this.whitePieces = whitePieces;
            this.blackPieces = blackPieces;
            if (rules instanceof RussianRules) {
                this.variant = RuleSet.RUSSIAN;
            } else if (rules instanceof InternationalRules) {
                this.variant = RuleSet.INTERNATIONAL;
            } else if (rules instanceof EnglishRules) {
                this.variant = RuleSet.ENGLISH;
            } else if (rules instanceof SpanishRules) {
                this.variant = RuleSet.SPANISH;
            } else if (rules instanceof ItalianRules) {
                this.variant = RuleSet.ITALIAN;
            } else if (rules instanceof ThaiRules) {
                this.variant = RuleSet.THAI;
            } else if (rules instanceof TurkishRules) {
                this.variant = RuleSet.TURKISH;
            } else if (rules instanceof CzechRules) {
                this.variant = RuleSet.CZECH;
            } else if (rules instanceof PoolRules) {
                this.variant = RuleSet.POOL;
            } else {
                this.variant = RuleSet.POLISH;
            }
        }
    }

    /**
     * Compares twelve fixed squares. Each opponent piece on (0,6), (1,7), (6,0) or (7,1) costs
     * 300, and each of eight patterns (two own squares plus an opponent on one of two others) adds
     * 200 or 250. Example: own pieces on (4,2) and (5,1) with an opponent on (6,0) give +200 from
     * the first pattern and -300 from the fixed square, so the result is -100.
     */
    private int scorePatterns(ArrayList<Piece> myPieces, ArrayList<Piece> oppPieces) {
        // Square flags: 1 when the square holds one of myPieces, -1 when it holds an opponent piece.
        int myOrthogonalSteal = 0;
        int myDiagonalSteal = 0;
        int myLongSet = 0;
        int myBackRace = 0;
        int myCenterBridge = 0;
        int myBlockA = 0;
        int myDiagA = 0;
        int myTrap = 0;
        int myBridge = 0;
        int myBackA = 0;
        int myDenial = 0;
        int myLineB = 0;
        // Flags start at 0 for empty squares and are set to 1 here for own pieces.
        for (int i = 0; i < myPieces.size(); i++) {
            byte r = (byte) myPieces.get(i).getRow();
            byte c = (byte) myPieces.get(i).getColumn();
            if (r == 4 && c == 2) {
                myCenterBridge = 1;
            }
            if (r == 5 && c == 1) {
                myBlockA = 1;
            }
            if (r == 6 && c == 0) {
                myBackRace = 1;
            }
            if (r == 5 && c == 3) {
                myBridge = 1;
            }
            if (r == 6 && c == 2) {
                myDenial = 1;
            }
            if (r == 7 && c == 1) {
                myDiagA = 1;
            }
            if (r == 1 && c == 5) {
                myLineB = 1;
            }
            if (r == 2 && c == 4) {
                myLongSet = 1;
            }
            if (r == 0 && c == 6) {
                myTrap = 1;
            }
            if (r == 2 && c == 6) {
                myOrthogonalSteal = 1;
            }
            if (r == 3 && c == 5) {
                myDiagonalSteal = 1;
            }
            if (r == 1 && c == 7) {
                myBackA = 1;
            }
        }
        int val = 0;
        int i2 = 0;
        // This loop runs after the own-piece loop, so if both lists held a piece on the same
        // square, the -1 written here would win.
        while (i2 < oppPieces.size()) {
            byte r = (byte) oppPieces.get(i2).getRow();
            byte c = (byte) oppPieces.get(i2).getColumn();
            if (r == 4 && c == 2) {
                myCenterBridge = -1;
            }
            if (r == 5 && c == 1) {
                myBlockA = -1;
            }
            if (r == 6 && c == 0) {
                myBackRace = -1;
            }
            if (r == 5 && c == 3) {
                myBridge = -1;
            }
            if (r == 6 && c == 2) {
                myDenial = -1;
            }
            if (r == 7 && c == 1) {
                myDiagA = -1;
            }
            if (r == 1 && c == 5) {
                myLineB = -1;
            }
            if (r == 2 && c == 4) {
                myLongSet = -1;
            }
            if (r == 0 && c == 6) {
                myTrap = -1;
            }
            if (r == 2 && c == 6) {
                myOrthogonalSteal = -1;
            }
            if (r == 3 && c == 5) {
                myDiagonalSteal = -1;
            }
            if (r == 1 && c == 7) {
                myBackA = -1;
            }
            if (r == 0 && c == 6) {
                val -= 300;
            }
            if (r == 1 && c == 7) {
                val -= 300;
            }
            if (r == 6 && c == 0) {
                val -= 300;
            }
            if (r == 7 && c == 1) {
                val -= 300;
            }
            i2++;
        }
        // Each rule below needs both of its own squares at exactly 1 and at least one of its two
        // opponent squares at -1; empty squares (0) never satisfy either side of a rule.
        if (myCenterBridge == 1 && myBlockA == 1 && (myBackRace == -1 || myDiagA == -1)) {
            val += 200;
        }
        if (myBridge == 1 && myDenial == 1 && (myDiagA == -1 || myBackRace == -1)) {
            val += 200;
        }
        if (myLineB == 1 && myLongSet == 1 && (myTrap == -1 || myBackA == -1)) {
            val += 200;
        }
        if (myOrthogonalSteal == 1 && myDiagonalSteal == 1 && (myBackA == -1 || myTrap == -1)) {
            val += 200;
        }
        if (myCenterBridge == 1 && myBackRace == 1 && (myDenial == -1 || myDiagA == -1)) {
            val += 250;
        }
        if (myBridge == 1 && myDiagA == 1 && (myBlockA == -1 || myBackRace == -1)) {
            val += 250;
        }
        if (myTrap == 1 && myLongSet == 1 && (myOrthogonalSteal == -1 || myBackA == -1)) {
            val += 250;
        }
        if (myBackA == 1 && myDiagonalSteal == 1 && (myLineB == -1 || myTrap == -1)) {
            val += 250;
        }
        return val;
    }

    /**
     * Runs only for English rules, on the queen lists built in evaluate. It returns 0 unless both
     * sides have a queen, so the modulo divisors below are never zero. Each queen's distance is
     * the larger of the row and column gaps, weighted by 40.
     */
    private int scoreExchange(ArrayList<Piece> whiteQueens, ArrayList<Piece> blackQueens, boolean forWhite) {
        int val = 0;
        if (whiteQueens.size() == 0 || blackQueens.size() == 0) {
            return 0;
        }
        int maxQs = blackQueens.size() + whiteQueens.size();
        if (forWhite) {
            // When white has at least as many queens, the score starts at -50 per queen on the
            // board and loses 40 per unit of distance. Example: 2 white queens and 1 black queen
            // give -150, then a white queen at (0,0) against a black queen at (3,5) costs 5*40=200
            // more.
            if (whiteQueens.size() - blackQueens.size() >= 0) {
                val = -(maxQs * 50);
                int x = 0;
                while (x < whiteQueens.size()) {
                    // The compared opponent queen is at index whiteQueens.size() %
                    // blackQueens.size(), which is always in range and is the same queen for every
                    // x. Example: with 3 white and 2 black queens, index 1 is used.
                    int opp = whiteQueens.size() % blackQueens.size();
                    byte wrow = (byte) whiteQueens.get(x).getRow();
                    byte wcolum = (byte) whiteQueens.get(x).getColumn();
                    byte brow = (byte) blackQueens.get(opp).getRow();
                    byte bcolum = (byte) blackQueens.get(opp).getColumn();
                    int rowD = Math.abs(wrow - brow);
                    int colD = Math.abs(wcolum - bcolum);
                    if (rowD > colD) {
                        val -= rowD * 40;
                    } else {
                        val -= colD * 40;
                    }
                    x++;
                }
            } else {
                val = maxQs * 50;
            }
        }
        if (!forWhite) {
            // Mirrors the white branch with signs reversed: fewer black queens give -50 per queen;
            // otherwise it is +50 per queen plus 40 per unit of distance.
            if (blackQueens.size() - whiteQueens.size() < 0) {
                val -= maxQs * 50;
            } else {
                val += maxQs * 50;
                int y = 0;
                while (y < blackQueens.size()) {
                    int opp2 = blackQueens.size() % whiteQueens.size();
                    byte brow2 = (byte) blackQueens.get(y).getRow();
                    byte bcolum2 = (byte) blackQueens.get(y).getColumn();
                    byte wrow2 = (byte) whiteQueens.get(opp2).getRow();
                    byte wcolum2 = (byte) whiteQueens.get(opp2).getColumn();
                    int rowD2 = Math.abs(brow2 - wrow2);
                    int colD2 = Math.abs(bcolum2 - wcolum2);
                    if (rowD2 > colD2) {
                        val += rowD2 * 40;
                    } else {
                        val += colD2 * 40;
                    }
                    y++;
                }
            }
        }
        // The pattern bonus counts only for a side with at least as many queens. Black's result is
        // subtracted so that it keeps the white-positive sign convention.
        if (forWhite && whiteQueens.size() - blackQueens.size() >= 0) {
            val += scorePatterns(whiteQueens, blackQueens);
        }
        if (!forWhite && blackQueens.size() - whiteQueens.size() >= 0) {
            val -= scorePatterns(blackQueens, whiteQueens);
        }
        return val;
    }

    /**
     * evaluate calls this only for men. Besides returning a positional score, it updates
     * centreBalance, so calling it outside evaluate leaves stale counts. Example on 8x8: a man on
     * row 3 (3 < 4) adds 1 and a man on row 4 subtracts 1.
     */
    private int scorePiece(boolean isWhite, Piece p) {
        int val;
        if (this.variant == RuleSet.TURKISH) {
            val = scoreTurkish(isWhite, p);
            if (p.getRow() < this.boardSize / 2) {
                this.centreBalance++;
            } else {
                this.centreBalance--;
            }
        } else {
            val = scoreBackRank(isWhite, p);
            if (p.getRow() < this.boardSize / 2) {
                this.centreBalance++;
            } else {
                this.centreBalance--;
            }
            // With more than 12 pieces on the board, corner control is scored, which also sets the
            // corner flags that evaluate reads later; with 12 or fewer, column advancement is
            // scored instead.
            if (this.whitePieces.size() + this.blackPieces.size() > 12) {
                val += scoreCornerControl(isWhite, p);
            } else {
                val += scoreAdvance(isWhite, p);
            }
        }
        return val;
    }

    private void addPiece(Piece p, boolean forWhite) {
        if (forWhite) {
            this.whitePieces.add(p);
        } else {
            this.blackPieces.add(p);
        }
    }

    /**
     * isPlayer is true for white men and false for black men. White bonuses are positive and black
     * ones negative, so evaluate can add both. Board sizes other than 8 and 10 receive only the
     * edge-row term at the end.
     */
    private int scoreBackRank(boolean isPlayer, Piece p) {
        byte r = (byte) p.getRow();
        byte c = (byte) p.getColumn();
        int val = 0;
        if (isPlayer && this.boardSize == 10) {
            if (r == 4 && c == 0) {
                val = 40;
            }
            if (r == 0 && (c == 6 || c == 8)) {
                val += 20;
            }
            if (r == 9 && c == 7) {
                val += 20;
            }
        }
        if (isPlayer && this.boardSize == 8) {
            if ((r == 2 || r == 4) && c == 0) {
                val = 40;
            }
            if (r == 0 && (c == 4 || c == 6)) {
                val += 20;
            }
            if (r == 7 && c == 5) {
                val += 20;
            }
            if (r == 1 && c == 1) {
                val -= 10;
            }
            if (r == 5 && c == 1) {
                val -= 10;
            }
        }
        if (!isPlayer) {
            if (this.boardSize == 8) {
                if ((r == 3 || r == 5) && c == 7) {
                    val = -40;
                }
                if (r == 7 && (c == 1 || c == 3)) {
                    val -= 20;
                }
                if (r == 0 && c == 2) {
                    val -= 20;
                }
                if (r == 2 && c == 6) {
                    val -= 10;
                }
                if (r == 6 && c == 6) {
                    val -= 10;
                }
            }
            if (this.boardSize == 10) {
                if (r == 5 && c == 9) {
                    val = -40;
                }
                if (r == 9 && (c == 1 || c == 3)) {
                    val -= 20;
                }
                if (r == 0 && c == 2) {
                    val -= 20;
                }
            }
        }
        // On the two outer rows at each edge, a white man in the upper half of the columns loses
        // 20 and a black man in the lower half gains 20. Example on 8x8: a white man at (0,4) gets
        // +20 above and -20 here, so it scores 0.
        if (r <= 1 || r >= this.boardSize - 2) {
            if (isPlayer && c >= this.boardSize / 2) {
                val -= 20;
            } else if (!isPlayer && c < this.boardSize / 2) {
                val += 20;
            }
        }
        return val;
    }

    /**
     * Turkish men are valued mostly by column, plus the outer rows 0 and 7. Example on 8x8: a
     * white man at (0,5) scores 40 for column 5 and 20 for row 0, then loses 20 for column >= 4,
     * so it scores 40.
     */
    private int scoreTurkish(boolean isPlayer, Piece p) {
        byte r = (byte) p.getRow();
        byte c = (byte) p.getColumn();
        int val = 0;
        if (isPlayer) {
            if (c == 5) {
                val = 40;
            }
            if (c == 4) {
                val += 30;
            }
            if (r == 0 || r == 7) {
                val += 20;
            }
        }
        if (!isPlayer) {
            if (c == 2) {
                val = -40;
            }
            if (c == 3) {
                val -= 30;
            }
            if (r == 0 || r == 7) {
                val -= 20;
            }
        }
        if (isPlayer && c >= this.boardSize / 2) {
            val -= 20;
        } else if (!isPlayer && c < this.boardSize / 2) {
            val += 20;
        }
        return val;
    }

    /**
     * A white man in a column at or beyond size/2-1 scores -20 (column 3 or more on 8x8), and a
     * black man at or below size/2 scores +20. The corner flags are set as a side effect and are
     * only reset by evaluate.
     */
    private int scoreCornerControl(boolean isPlayer, Piece p) {
        byte c = (byte) p.getColumn();
        int val = 0;
        if (isPlayer) {
            if (c >= (this.boardSize / 2) - 1) {
                val = -20;
            }
            if (p.getRow() == 6 && c == 0) {
                this.whiteCornerA = true;
            }
            if (p.getRow() == 7 && c == 1) {
                this.whiteCornerB = true;
            }
        } else {
            if (c <= this.boardSize / 2) {
                val = 20;
            }
            if (p.getRow() == 0 && c == 6) {
                this.blackCornerA = true;
            }
            if (p.getRow() == 1 && c == 7) {
                this.blackCornerB = true;
            }
        }
        return val;
    }

    /**
     * Promotion in applyMove happens at the last column for white and column 0 for black, so this
     * rewards progress along columns. Example on 8x8: a white man in column 6 gives +12, and a
     * black man in column 2 gives -(5*2) = -10.
     */
    private int scoreAdvance(boolean isPlayer, Piece p) {
        byte c = (byte) p.getColumn();
        if (isPlayer) {
            return c * 2;
        }
        return -((this.boardSize - c - 1) * 2);
    }

    /**
     * Applies only when a side has a single piece that is a queen standing off the
     * row-equals-column diagonal. Each opposing queen on (2,2), (4,2) or (5,5) then scores 100 for
     * the opposing side. White's lone queen is checked first, so when it qualifies, black's case
     * is not considered.
     */
    private int scoreLoneQueen() {
        if (this.whitePieces.size() <= 1 || this.blackPieces.size() <= 1) {
            int i;
            Piece q;
            if (this.whitePieces.size() == 1 && this.whitePieces.get(0).getKind() == Kind.QUEEN && this.whitePieces.get(0).getRow() != this.whitePieces.get(0).getColumn()) {
                int val = 0;
                for (i = 0; i < this.blackPieces.size(); i++) {
                    q = this.blackPieces.get(i);
                    if (q.getKind() == Kind.QUEEN) {
                        if (q.getRow() == 2 && q.getColumn() == 2) {
                            val -= 100;
                        }
                        if (q.getRow() == 4 && q.getColumn() == 2) {
                            val -= 100;
                        }
                        if (q.getRow() == 5 && q.getColumn() == 5) {
                            val -= 100;
                        }
                    }
                }
                return val;
            } else if (this.blackPieces.size() != 1 || this.blackPieces.get(0).getKind() != Kind.QUEEN || this.blackPieces.get(0).getRow() == this.blackPieces.get(0).getColumn()) {
                return 0;
            } else {
                int val2 = 0;
                for (i = 0; i < this.whitePieces.size(); i++) {
                    q = this.whitePieces.get(i);
                    if (q.getKind() == Kind.QUEEN) {
                        if (q.getRow() == 2 && q.getColumn() == 2) {
                            val2 += 100;
                        }
                        if (q.getRow() == 4 && q.getColumn() == 2) {
                            val2 += 100;
                        }
                        if (q.getRow() == 5 && q.getColumn() == 5) {
                            val2 += 100;
                        }
                    }
                }
                return val2;
            }
        }
        return 0;
    }

    public int getBoardSize() {
        return this.boardSize;
    }

    /**
     * Returns ±9999999 when a side has no pieces, checking white first. Otherwise it sums
     * material, queen terms, per-man positions, turn-dependent balance, opening-phase terms and
     * optional extras. It resets and then fills the scratch fields, so the order of the steps
     * below matters. playerColor sets the sign of the piece-count terms and the side scored by
     * scoreExchange.
     */
    public int evaluate(Boolean tempo, int aiLevel, boolean playerColor) {
        if (this.whitePieces.size() == 0) {
            return -9999999;
        }
        if (this.blackPieces.size() == 0) {
            return 9999999;
        }
        int val;
        this.centreBalance = 0;
        this.whiteCornerA = false;
        this.whiteCornerB = false;
        this.blackCornerA = false;
        this.blackCornerB = false;
        // Material is the piece-count difference times 1000, or times 3000 for Turkish rules.
        // Example: 9 white against 7 black pieces gives +2000.
        if (this.variant == RuleSet.TURKISH) {
            val = (this.whitePieces.size() - this.blackPieces.size()) * 3000;
        } else {
            val = (this.whitePieces.size() - this.blackPieces.size()) * 1000;
        }
        ArrayList<Piece> whiteQueens = new ArrayList<>();
        ArrayList<Piece> blackQueens = new ArrayList<>();
        boolean firstQueen = true;
        for (int x = 0; x < this.whitePieces.size(); x++) {
            // Queens are scored here and never reach scorePiece. English queens get 500 plus
            // BoardScore's square value and are collected for scoreExchange; a BoardScore failure
            // is printed and its term skipped.
            if (this.whitePieces.get(x).getKind() == Kind.QUEEN) {
                if (this.variant == RuleSet.ENGLISH) {
                    whiteQueens.add(this.whitePieces.get(x));
                    val += 500;
                    try {
                        val += BoardScore.score(this.variant, true, true, this.whitePieces.get(x).getRow(), this.whitePieces.get(x).getColumn());
                    } catch (InvalidBoardException ex) {
                        System.out.println("Board BoardScore.getScore" + ex.getMessage());
                    }
                } else if (this.variant == RuleSet.TURKISH) {
                    val += 2000;
                    if (firstQueen) {
                        firstQueen = false;
                        val += 100;
                    }
                } else {
                    val += 2000;
                    // firstQueen is cleared only when a bonus is paid, so the 60 goes once, to the
                    // first queen found on the row-equals-column diagonal, wherever it sits in the
                    // list.
                    if (firstQueen && this.whitePieces.get(x).getRow() == this.whitePieces.get(x).getColumn()) {
                        firstQueen = false;
                        val += 60;
                    }
                }
            } else {
                val += scorePiece(true, this.whitePieces.get(x));
            }
        }
        firstQueen = true;
        for (int y = 0; y < this.blackPieces.size(); y++) {
            if (this.blackPieces.get(y).getKind() == Kind.QUEEN) {
                if (this.variant == RuleSet.ENGLISH) {
                    blackQueens.add(this.blackPieces.get(y));
                    val -= 500;
                    try {
                        val -= BoardScore.score(this.variant, true, false, this.blackPieces.get(y).getRow(), this.blackPieces.get(y).getColumn());
                    } catch (InvalidBoardException ex2) {
                        System.out.println("Board BoardScore.getScore" + ex2.getMessage());
                    }
                } else if (this.variant == RuleSet.TURKISH) {
                    val -= 2000;
                    if (firstQueen) {
                        firstQueen = false;
                        val -= 100;
                    }
                } else {
                    val -= 2000;
                    if (firstQueen && this.blackPieces.get(y).getRow() == this.blackPieces.get(y).getColumn()) {
                        firstQueen = false;
                        val -= 60;
                    }
                }
            } else {
                // Black men are added, not subtracted, because their helper scores are already
                // negative.
                val += scorePiece(false, this.blackPieces.get(y));
            }
        }
        // The side to move is charged 10 per unit of imbalance. Example: 5 men on rows below
        // size/2 and 2 on the other rows give a balance of 3, so white to move loses 30.
        int absBal = Math.abs(this.centreBalance);
        if (this.whiteTurn) {
            val -= absBal * 10;
        } else {
            val += absBal * 10;
        }
        if (this.variant == RuleSet.TURKISH) {
            if (this.blackPieces.size() + this.whitePieces.size() > 16) {
                int totP = this.blackPieces.size() + this.whitePieces.size();
                if (playerColor) {
                    val += totP * 5;
                } else {
                    val -= totP * 5;
                }
            }
        } else if ((this.boardSize == 8 && this.blackPieces.size() + this.whitePieces.size() > 12) || (this.boardSize == 10 && this.blackPieces.size() + this.whitePieces.size() > 20)) {
            int totP = this.blackPieces.size() + this.whitePieces.size();
            if (playerColor) {
                val += totP * 5;
            } else {
                val -= totP * 5;
            }
            if (this.boardSize == 8) {
                // These flags were set by scoreCornerControl in the loops above; a side holding
                // neither of its two corner squares costs it 50.
                if (!this.whiteCornerA) {
                    if (!this.whiteCornerB) {
                        val -= 50;
                    }
                }
                if (!this.blackCornerA) {
                    if (!this.blackCornerB) {
                        val += 50;
                    }
                }
            }
        }
        if (this.variant == RuleSet.ENGLISH) {
            val += scoreExchange(whiteQueens, blackQueens, playerColor);
        }
        // A true tempo credits the side to move with 300.
        if (tempo) {
            if (this.whiteTurn) {
                val += 300;
            } else {
                val -= 300;
            }
        }
        // Lone-queen scoring is skipped for Turkish, Italian and Spanish rules and for boards
        // other than 8x8.
        if (this.boardSize == 8 && this.variant != RuleSet.TURKISH && this.variant != RuleSet.ITALIAN && this.variant != RuleSet.SPANISH) {
            val += scoreLoneQueen();
        }
        if (this.randomBonus) {
            val += RandomUtil.nextInt(4) * 1000;
        }
        return val;
    }

    /**
     * White pieces are scanned first; returns null for an empty square.
     */
    public Piece getPieceAt(int r, int c) {
        int i;
        for (i = 0; i < this.whitePieces.size(); i++) {
            Piece piece = this.whitePieces.get(i);
            if (piece.getRow() == r && piece.getColumn() == c) {
                return piece;
            }
        }
        for (i = 0; i < this.blackPieces.size(); i++) {
            Piece piece = this.blackPieces.get(i);
            if (piece.getRow() == r && piece.getColumn() == c) {
                return piece;
            }
        }
        return null;
    }

    /**
     * Picks a move uniformly at random, and the result does not depend on ranking order. On
     * black's turn, it can drop and redraw once if the drawn move starts on a set row while a set
     * square is occupied. The redraw removes the move from the caller's list, and the new pick may
     * start there too. For black on boards other than 8 and 10 it returns null; an empty list
     * makes nextInt throw.
     */
    public Move chooseMove(ArrayList<Move> rankedMoves, int level) {
        Move actualMove = null;
        if (level > 1) {
            rankedMoves.get(0);
        }
        Random r = new Random();
        int chosen = r.nextInt(rankedMoves.size());
        if (getWhiteTurn()) {
            return rankedMoves.get(chosen);
        }
        if (this.boardSize == 8) {
            if (getPieceAt(5, 3) == null) {
                return rankedMoves.get(chosen);
            }
            actualMove = rankedMoves.get(chosen);
            if (actualMove.getStep(0).getRow() == 7 && rankedMoves.size() > 1) {
                rankedMoves.remove(chosen);
                chosen = r.nextInt(rankedMoves.size());
                actualMove = rankedMoves.get(chosen);
            }
        }
        if (this.boardSize == 10) {
            if (getPieceAt(2, 4) == null) {
                return rankedMoves.get(chosen);
            }
            actualMove = rankedMoves.get(chosen);
            if (actualMove.getStep(0).getRow() == 0 && rankedMoves.size() > 1) {
                rankedMoves.remove(chosen);
                chosen = r.nextInt(rankedMoves.size());
                actualMove = rankedMoves.get(chosen);
            }
        }
        return actualMove;
    }

    // Walks from the target square back towards the start square, excluding the start square itself.
    protected void clearPath(int br, int bc, int gr, int gc, boolean isWhite, boolean shouldRemove, boolean simulated) {
        // Steps point from the goal square back toward the start square. Example: start (2,2) and
        // goal (5,5) give dr=-1 and dc=-1, visiting (5,5), (4,4) and (3,3). The two squares must
        // share a row, column or diagonal, or the walk never reaches the start. A zero step allows
        // orthogonal captures.
        int dr = gr < br ? 1 : gr == br ? 0 : -1;
        int dc = gc != bc ? -1 : 0;
        if (gc < bc) {
            dc = 1;
        }
        while (br != gr || bc != gc) {
            removePieceAt(gr, gc, isWhite, shouldRemove, simulated);
            gc += dc;
            gr += dr;
        }
    }

    /**
     * Acts on the first piece of the given colour found on the square. With shouldRemove false,
     * the piece stays on the board and is only marked moved, which makes isMovable return false
     * for it.
     */
    protected void removePieceAt(int row, int col, boolean isWhite, boolean shouldRemove, boolean simulated) {
        ArrayList<Piece> collection;
        if (isWhite) {
            collection = this.whitePieces;
        } else {
            collection = this.blackPieces;
        }
        int i = 0;
        while (i < collection.size()) {
            if (row != collection.get(i).getRow() || col != collection.get(i).getColumn()) {
                i++;
            } else if (shouldRemove) {
                // Only real captures of the side not moving are logged app-wide, and only if
                // capturedPieces.contains does not report them already. The kind is read before
                // the removal below, because afterwards getPieceAt would find nothing.
                if (!(simulated || getWhiteTurn() == isWhite)) {
                    Piece captured = new Piece(row, col, getPieceAt(row, col).getKind());
                    if (!MainActivity.capturedPieces.contains(captured)) {
                        MainActivity.capturedPieces.add(captured);
                    }
                }
                collection.remove(i);
                break;
            } else {
                collection.get(i).markMoved();
                break;
            }
        }
    }

    /**
     * A null or empty move changes nothing, not even the turn. The moving piece is always deleted,
     * whatever shouldRemove says, and a new Piece is appended at its landing square, so any moved
     * mark on the old object is not carried over.
     */
    public void applyMove(Move move, boolean shouldRemove, boolean crownMidCapture, boolean simulated) {
        if (move != null && !move.isEmpty()) {
            Piece opiece;
            Step ostep = move.getStep(0);
            // The first step must hold a piece, and its kind is read before it is removed.
            Kind oldKind = getPieceAt(ostep.getRow(), ostep.getColumn()).getKind();
            removePieceAt(ostep.getRow(), ostep.getColumn(), this.whiteTurn, true, simulated);
            boolean promote = false;
            if (move.isCapture()) {
                for (int step = 1; step < move.size(); step++) {
                    Step startStep = move.getStep(step - 1);
                    Step stopStep = move.getStep(step);
                    // Every leg between consecutive steps clears pieces of the side not moving.
                    // The landing square is included in the walk but normally holds none of them.
                    clearPath(startStep.getRow(), startStep.getColumn(), stopStep.getRow(), stopStep.getColumn(), !this.whiteTurn, shouldRemove, simulated);
                    // a man reaching the last rank in the middle of a capture is crowned
                    if (crownMidCapture && ((this.whiteTurn && stopStep.getColumn() == this.boardSize - 1) || (!this.whiteTurn && stopStep.getColumn() == 0))) {
                        promote = true;
                    }
                }
            }
            byte r = (byte) move.getStep(move.size() - 1).getRow();
            byte c = (byte) move.getStep(move.size() - 1).getColumn();
            // Crowning is by column: the last column for white and column 0 for black, or any such
            // column touched mid-capture when crownMidCapture is set. The promotion sound plays
            // only for a real, not simulated, promotion of a non-queen.
            if ((this.whiteTurn && c == this.boardSize - 1) || (!this.whiteTurn && c == 0) || promote) {
                opiece = new Piece(r, c, Kind.QUEEN);
                if (oldKind != Kind.QUEEN && MainActivity.soundEnabled && !simulated) {
                    MainActivity.soundPool.autoPause();
                    MainActivity.soundPool.play(MainActivity.promotionSound, 0.5f, 0.5f, 1, 0, 0.7f);
                }
            } else {
                opiece = new Piece(r, c, oldKind);
            }
            addPiece(opiece, this.whiteTurn);
            // The turn flips last, because every step above reads whiteTurn as the mover.
            this.whiteTurn = !getWhiteTurn();
        }
    }

    public void setRandomBonus(boolean flag) {
        this.randomBonus = flag;
    }

    /**
     * Bounds are tested before indexing, so off-board squares return false instead of throwing. A
     * null cell means empty, matching newOccupancyGrid.
     */
    protected boolean isEmptySquare(int row, int col, Boolean[][] occupancyGrid) {
        return row >= 0 && col >= 0 && row < this.boardSize && col < this.boardSize && occupancyGrid[row][col] == null;
    }

    public Color getColorAt(int row, int col) {
        int i;
        for (i = 0; i < this.whitePieces.size(); i++) {
            Piece piece = this.whitePieces.get(i);
            if (piece.getRow() == row && piece.getColumn() == col) {
                return Color.WHITE;
            }
        }
        for (i = 0; i < this.blackPieces.size(); i++) {
            Piece piece = this.blackPieces.get(i);
            if (piece.getRow() == row && piece.getColumn() == col) {
                return Color.BLACK;
            }
        }
        return null;
    }

    /**
     * Returns the board's own list, so changes made by the caller change this board.
     */
    public ArrayList<Piece> getBlackPieces() {
        return this.blackPieces;
    }

    public ArrayList<Piece> getWhitePieces() {
        return this.whitePieces;
    }

    /**
     * Returns false both for empty squares and for pieces marked moved by removePieceAt.
     */
    public boolean isMovable(int row, int col) {
        int i;
        Piece piece;
        for (i = 0; i < this.whitePieces.size(); i++) {
            piece = this.whitePieces.get(i);
            if (piece.getRow() == row && piece.getColumn() == col) {
                return !piece.isMoved();
            }
        }
        for (i = 0; i < this.blackPieces.size(); i++) {
            piece = this.blackPieces.get(i);
            if (piece.getRow() == row && piece.getColumn() == col) {
                return !piece.isMoved();
            }
        }
        return false;
    }

    public boolean hasBlackQueen() {
        for (Piece p : this.blackPieces) {
            if (p.getKind() == Kind.QUEEN) {
                return true;
            }
        }
        return false;
    }

    public boolean hasWhiteQueen() {
        for (Piece p : this.whitePieces) {
            if (p.getKind() == Kind.QUEEN) {
                return true;
            }
        }
        return false;
    }

    public boolean getWhiteTurn() {
        return this.whiteTurn;
    }

    /**
     * True if the side to move has a man one column before its promotion column with an empty
     * diagonal neighbour on that column. Example on 8x8: a white man at (3,6) makes (2,7) and
     * (4,7) the checked squares. Turkish rules use the straight-ahead check instead.
     */
    public boolean hasPendingPromotion() {
        if (this.variant == RuleSet.TURKISH) {
            return hasStraightPromotion();
        }
        ArrayList<Piece> thePieces;
        if (getWhiteTurn()) {
            thePieces = getWhitePieces();
        } else {
            thePieces = getBlackPieces();
        }
        int x = 0;
        while (x < thePieces.size()) {
            Piece p = thePieces.get(x);
            if (p.getKind() == Kind.MAN) {
                byte i = (byte) p.getRow();
                byte h = (byte) p.getColumn();
                if (getWhiteTurn() && h == this.boardSize - 2 && (isEmptySquare(i - 1, this.boardSize - 1, newOccupancyGrid()) || isEmptySquare(i + 1, this.boardSize - 1, newOccupancyGrid()))) {
                    return true;
                }
                if (!getWhiteTurn() && h == 1) {
                    if (isEmptySquare(i - 1, 0, newOccupancyGrid()) || isEmptySquare(i + 1, 0, newOccupancyGrid())) {
                        return true;
                    }
                }
            }
            x++;
        }
        return false;
    }

    /**
     * Same search as hasPendingPromotion, but the only square checked is on the man's own row,
     * straight ahead on the promotion column.
     */
    public boolean hasStraightPromotion() {
        ArrayList<Piece> thePieces;
        if (getWhiteTurn()) {
            thePieces = getWhitePieces();
        } else {
            thePieces = getBlackPieces();
        }
        int x = 0;
        while (x < thePieces.size()) {
            Piece p = thePieces.get(x);
            if (p.getKind() == Kind.MAN) {
                byte i = (byte) p.getRow();
                byte h = (byte) p.getColumn();
                if (getWhiteTurn() && h == this.boardSize - 2 && isEmptySquare(i, this.boardSize - 1, newOccupancyGrid())) {
                    return true;
                }
                if (!getWhiteTurn() && h == 1) {
                    if (isEmptySquare(i, 0, newOccupancyGrid())) {
                        return true;
                    }
                }
            }
            x++;
        }
        return false;
    }

    /**
     * Cells hold true for white, false for black and null for empty. Black is written second, so
     * it would overwrite a shared square. Every piece must be within 0 to boardSize-1, or indexing
     * throws.
     */
    public Boolean[][] newOccupancyGrid() {
        Boolean[][] occupancyGrid = new Boolean[this.boardSize][this.boardSize];
        int x = 0;
        while (x < getWhitePieces().size()) {
            occupancyGrid[getWhitePieces().get(x).getRow()][getWhitePieces().get(x).getColumn()] = true;
            x++;
        }
        x = 0;
        while (x < getBlackPieces().size()) {
            occupancyGrid[getBlackPieces().get(x).getRow()][getBlackPieces().get(x).getColumn()] = false;
            x++;
        }
        return occupancyGrid;
    }
}
