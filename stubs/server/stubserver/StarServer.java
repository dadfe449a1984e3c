// Part of the backend stand-in: starts the Hessian endpoints and the upload endpoint on 127.0.0.1.
package stubserver;

import com.ixvodex.star.annotations.Service;
import com.ixvodex.star.service.IArtWorkService;
import com.ixvodex.star.service.IConditionService;
import com.ixvodex.star.service.IFriendService;
import com.ixvodex.star.service.IGiftService;
import com.ixvodex.star.service.IPrizeService;
import com.ixvodex.star.service.IScoreService;
import com.ixvodex.star.service.ISearchService;
import com.ixvodex.star.service.ISettingService;
import com.ixvodex.star.service.ISquareService;
import com.ixvodex.star.service.ITalentService;
import com.ixvodex.star.service.ITalkService;
import com.ixvodex.star.service.IThirdAccountService;
import com.ixvodex.star.service.ITicketService;
import com.ixvodex.star.service.ITribeService;
import com.ixvodex.star.service.IUserAccountService;
import com.ixvodex.star.service.IUserService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The backend stand-in: one Hessian endpoint per @Service path of com.ixvodex.star.service, served
 * over an in-memory Store filled from stubs/server/seed.txt (another file with
 * -Dstubserver.seed=PATH).
 */
public final class StarServer {

	private static final Class<?>[] SERVICES = { IArtWorkService.class, IConditionService.class,
			IFriendService.class, IGiftService.class, IPrizeService.class, IScoreService.class,
			ISearchService.class, ISettingService.class, ISquareService.class, ITalentService.class,
			ITalkService.class, IThirdAccountService.class, ITicketService.class, ITribeService.class,
			IUserAccountService.class, IUserService.class };

	private final HttpServer http;
	private final ExecutorService pool;
	private final ServerSocket ossSocket;
	/** The state it serves (tests may change it, locked on the store). */
	public final Store store;

	private StarServer(HttpServer http, ExecutorService pool, ServerSocket ossSocket, Store store) {
		this.http = http;
		this.pool = pool;
		this.ossSocket = ossSocket;
		this.store = store;
	}

	public static StarServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		int bound = http.getAddress().getPort();
		// the buckets on a port of their own (see OssEndpoint)
		ServerSocket ossSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Store store = new Store("http://127.0.0.1:" + bound + "/", "http://127.0.0.1:" + ossSocket.getLocalPort() + "/");
		try {
			store.load(new File(System.getProperty("stubserver.seed", "stubs/server/seed.txt")));
		} catch (IOException e) {
			http.stop(0);
			ossSocket.close();
			throw e;
		}

		Map<Class<?>, List<Object>> handlers = new HashMap<Class<?>, List<Object>>();
		for (Class<?> api : SERVICES) {
			handlers.put(api, new ArrayList<Object>());
		}
		handlers.get(IUserService.class).add(new UserHandler(store));
		handlers.get(IThirdAccountService.class).add(new ThirdAccountHandler(store));
		handlers.get(IFriendService.class).add(new FriendHandler(store));
		handlers.get(ISettingService.class).add(new SettingHandler(store));
		handlers.get(ITribeService.class).add(new TribeHandler(store));
		handlers.get(IConditionService.class).add(new ConditionHandler(store));
		handlers.get(IConditionService.class).add(new PerformHandler(store));
		handlers.get(ISearchService.class).add(new SearchHandler(store));
		handlers.get(ISquareService.class).add(new SquareHandler(store));
		handlers.get(IScoreService.class).add(new ScoreHandler(store));
		CertifyHandler certify = new CertifyHandler(store);
		handlers.get(IUserService.class).add(certify);
		handlers.get(IConditionService.class).add(certify);
		EventHandler events = new EventHandler(store);
		handlers.get(ISquareService.class).add(events);
		handlers.get(IUserService.class).add(events);
		handlers.get(ITicketService.class).add(new TicketHandler(store));
		VoteHandler votes = new VoteHandler(store);
		handlers.get(ISquareService.class).add(votes);
		handlers.get(IGiftService.class).add(votes);
		handlers.get(ITribeService.class).add(new ChannelHandler(store));
		handlers.get(IConditionService.class).add(new OrderHandler(store));
		handlers.get(IUserAccountService.class).add(new AccountHandler(store));
		MeHandler me = new MeHandler(store);
		for (Class<?> api : new Class<?>[] { IFriendService.class, IUserService.class, ITribeService.class,
				IArtWorkService.class, IScoreService.class, IPrizeService.class }) {
			handlers.get(api).add(me);
		}
		handlers.get(IArtWorkService.class).add(new PublishHandler(store));
		OlderScreensHandler older = new OlderScreensHandler(store);
		handlers.get(IArtWorkService.class).add(older);
		handlers.get(ISquareService.class).add(older);
		handlers.get(IUserService.class).add(older);
		handlers.get(IFriendService.class).add(older);
		handlers.get(ITribeService.class).add(older);
		handlers.get(ITalentService.class).add(new TalentHandler(store));
		handlers.get(IArtWorkService.class).add(new ArtWorkHandler(store));
		handlers.get(ITalkService.class).add(new TalkHandler(store));
		handlers.get(IConditionService.class).add(new SellHandler(store));

		for (Class<?> api : SERVICES) {
			String path = api.getAnnotation(Service.class).value();
			Object service = Dispatcher.create(api, handlers.get(api));
			http.createContext(path, new HessianEndpoint(store, api, service));
		}

		ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.start();
		Thread oss = new Thread(new OssEndpoint(store, ossSocket), "stubserver-oss");
		oss.setDaemon(true);
		oss.start();
		return new StarServer(http, pool, ossSocket, store);
	}

	public void stop() throws IOException {
		http.stop(0);
		pool.shutdown();
		ossSocket.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		start(port);
		System.out.println("[stub] backend stand-in on http://127.0.0.1:" + port + "/client/...");
	}
}
