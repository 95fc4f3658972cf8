package dt.util.gamepu;

public class Constants {
	public static boolean game = false;
	//danh sach tu server cua nha phat hanh
	public static String URL_EXIT = "http://home.example/exit.txt";
	public static String URL_APP = "http://home.example/app.txt";
	public static String URL_LINK = "http://home.example/link.txt";
}
