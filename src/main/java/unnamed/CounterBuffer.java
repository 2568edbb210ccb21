/*
 * Extends the concurrent ring buffer with fifteen public long fields, each starting at zero, and
 * passes the maximum buffer size straight to the parent constructor.
 */
package unnamed;

public abstract class CounterBuffer<E> extends ConcurrentRingBuffer<E> {

  public long counterF;
  public long counterG;
  public long counterH;
  public long counterI;
  public long counterJ;
  public long counterK;

  public long counterL;
  public long counterM;
  public long counterN;
  public long counterO;
  public long counterP;
  public long counterQ;
  public long counterR;
  public long counterS;
  public long counterT;

  public CounterBuffer(int maxBufferSize) {
    super(maxBufferSize);
  }
}
