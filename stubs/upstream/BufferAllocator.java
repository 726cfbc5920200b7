// Stand-in for media3's DefaultAllocator.
package upstream;

public class BufferAllocator {}
