package net.welnetix.PizzeriaDenylo.imageutilities;

public class ImageResizer extends ImageWorker {
}
